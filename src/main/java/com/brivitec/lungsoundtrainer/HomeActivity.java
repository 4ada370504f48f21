package com.brivitec.lungsoundtrainer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * This is the starting point of the application. It provides three buttons: "Listen and Learn",
 * "Test Yourself!", and "View Progress". "Test Yourself!" and "View Progress" are currently disabled.
 */
public class HomeActivity extends Activity implements View.OnClickListener {

    //private fields
    private Button listenHomeButton;
    private Button testYourselfHomeButton;
    private Button viewProgressHomeButton;
    private TextView versionNumberTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //set the layout of the home screen
        setContentView(R.layout.activity_home);

        //assign the buttons on the home screen to fields
        listenHomeButton = findViewById(R.id.listenHomeButton);
        testYourselfHomeButton = findViewById(R.id.testYourselfHomeButton);
        viewProgressHomeButton = findViewById(R.id.viewProgressHomeButton);



        //assign textView showing version number (set in the try/catch)
        versionNumberTextView = findViewById(R.id.versionNumberTextView);

        //make appropriate buttons on the home screen onClickListeners
        listenHomeButton.setOnClickListener(this);
        testYourselfHomeButton.setOnClickListener(this);
        viewProgressHomeButton.setOnClickListener(this);


        /* Set the buttons to be either enabled/disabled */
        testYourselfHomeButton.setEnabled(false);
        viewProgressHomeButton.setEnabled(false);


        //code to set the version number dynamically from the package info
        try{
            //try to set the textView with the version name of this package
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(),0);

            // versionName is the version string from this app's own package info. If the lookup
            // fails, the TextView keeps the text from the layout.
            String version = pInfo.versionName;
            versionNumberTextView.setText("Version " + version);
            Log.d("VERSION", version);

        }
        //catch the exception in the case that the package could not be found
        catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }

        // completedModules is static, so this count covers only modules completed in the current
        // process. It starts at 0 on each fresh launch.
        Log.d("MODULE INFO", String.valueOf(Module.completedModules.size()));


    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            // Each case opens a new screen on top of this one. That screen's back button finishes
            // and returns here.
            case R.id.listenHomeButton:
                Intent toListenLearnSoundTypesIntent = new Intent(this, ListenLearnSoundTypesActivity.class);
                this.startActivity(toListenLearnSoundTypesIntent);
                break;
            case R.id.testYourselfHomeButton:
                Intent toTestingLevelsIntent = new Intent(this, TestingLevelsActivity.class);
                this.startActivity(toTestingLevelsIntent);
        }

    }
}
