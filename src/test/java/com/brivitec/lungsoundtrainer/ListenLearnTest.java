/*
 * Walks the Listen and Learn screens as a user does: home, then the sound-type list, then the
 * listen screen for one type, then its About page. Every screen after home is built from the
 * intent its predecessor captured, so each hop also checks the target class. A static MediaPlayer
 * shadow hook, registered before each test, collects every player the app creates. The tests then
 * check which raw sound is playing, that each player reaches END once it is replaced or the screen
 * is destroyed, and that a played sound's flag in shared preferences survives a new activity.
 */
package com.brivitec.lungsoundtrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** Jobs 2, 3 and 4: Listen and Learn, entered from the home screen as a user enters it. */
@RunWith(RobolectricTestRunner.class)
public class ListenLearnTest {

    /**
     * Players in creation order, so the last element is the newest. JUnit makes a fresh test
     * instance for each test, so the list starts empty every time.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void tellHostTheMedia() {
        // the host's part: Robolectric's MediaPlayer answers only for media it has been told of
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        // The create listener is static on ShadowMediaPlayer, so it is registered again for each
        // test, pointing at that test's list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /**
     * Asserting the target class first makes a wrong intent fail with a clear class-name mismatch
     * before anything is built.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static ListenLearnSoundTypesActivity openSoundTypes() {
        // Unlike HomeActivityTest, this builds home without the launch intent; only the button
        // path matters here.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.listenHomeButton).performClick();
        return start(ListenLearnSoundTypesActivity.class, shadowOf(home).getNextStartedActivity());
    }

    /**
     * Returns the intent the chosen sound-type button emits, for a ListenActivity to be built from
     * it.
     */
    private static Intent listenIntentFor(int typeButton) {
        ListenLearnSoundTypesActivity types = openSoundTypes();
        types.findViewById(typeButton).performClick();
        return shadowOf(types).getNextStartedActivity();
    }

    /**
     * Compares the drawable resource id the background was inflated from, which Robolectric's
     * shadow records, so no bitmaps need comparing.
     */
    private static int backgroundOf(View button) {
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    @Test
    public void soundTypeButtonsOpenListenWithTheirType() {
        ListenLearnSoundTypesActivity types = openSoundTypes();
        assertFalse(types.findViewById(R.id.pleuralRubListenLearnButton).isEnabled());

        types.findViewById(R.id.crackleListenLearnButton).performClick();
        Intent listen = shadowOf(types).getNextStartedActivity();
        assertEquals(ListenActivity.class.getName(), listen.getComponent().getClassName());
        assertEquals(SoundType.CRACKLE, listen.getSerializableExtra("soundType"));

        types.findViewById(R.id.listenLearnBackButton).performClick();
        assertTrue(types.isFinishing());
    }

    @Test
    public void playStoresListenedAndShowsReplayAcrossRestart() {
        Intent intent = listenIntentFor(R.id.crackleListenLearnButton);
        // The controller is kept so the lifecycle can be driven to destroy later, where the last
        // player's release is checked.
        ActivityController<ListenActivity> screen = Robolectric.buildActivity(ListenActivity.class, intent).setup();
        ListenActivity listen = screen.get();
        assertEquals("Listen to Crackles", ((TextView) listen.findViewById(R.id.listenLayoutTitle)).getText().toString());

        // Expected rows come from the same shipped CSV with the same cap of 10, so the test
        // follows changes to the data.
        List<LungSound> expected = new SoundDataCSVFile(listen.getResources().openRawResource(R.raw.lung_sound_labels))
                .readTrainingSounds(10, SoundType.CRACKLE);
        LinearLayout rows = listen.findViewById(R.id.listenSoundsLinearLayout);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Only RelativeLayout children count as sound rows, and the first child of each row
            // holds its label; children of other types are skipped.
            if (rows.getChildAt(i) instanceof RelativeLayout) {
                labels.add(((TextView) ((RelativeLayout) rows.getChildAt(i)).getChildAt(0)).getText().toString());
            }
        }
        assertTrue(expected.size() >= 2);
        assertEquals(expected.size(), labels.size());
        assertEquals("Crackle 1", labels.get(0));
        // Labels are numbered from 1 up to the row count, so with 4 rows the last one reads
        // Crackle 4.
        assertEquals("Crackle " + expected.size(), labels.get(labels.size() - 1));

        String soundName = expected.get(1).getSoundFileName();
        // getIdentifier returns 0 when no raw resource has that name, which the next line rules
        // out.
        int rawId = listen.getResources().getIdentifier(soundName, "raw", listen.getPackageName());
        assertNotEquals(0, rawId);
        // The test relies on each row's play button having its 1-based row number as its id, so id
        // 2 belongs to expected.get(1).
        Button play = listen.findViewById(2);
        assertEquals(R.drawable.play_button_image_50, backgroundOf(play));
        play.performClick();

        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());
        // The player must be loaded from an android.resource URI built from the package name and
        // the raw id.
        assertEquals(DataSource.toDataSource("android.resource://" + listen.getPackageName() + "/" + rawId),
                shadowOf(players.get(0)).getDataSource());
        // The played sound is stored under its file name, as true, in the private
        // TrainingSharedPreferences file.
        assertTrue(listen.getSharedPreferences("TrainingSharedPreferences", 0).getBoolean(soundName, false));
        assertEquals(R.drawable.replay_button_image_50, backgroundOf(play));
        // a second tap frees the first player, and leaving the screen frees the last
        play.performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertTrue(players.get(1).isPlaying());
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());

        // A new activity built from the same intent reads the stored flags: row 1 was never played
        // and shows play, while row 2 shows replay.
        ListenActivity again = start(ListenActivity.class, intent);
        assertEquals(R.drawable.play_button_image_50, backgroundOf(again.findViewById(1)));
        assertEquals(R.drawable.replay_button_image_50, backgroundOf(again.findViewById(2)));

        again.findViewById(R.id.listenLayoutLearnMoreButton).performClick();
        Intent about = shadowOf(again).getNextStartedActivity();
        assertEquals(AboutSound.class.getName(), about.getComponent().getClassName());
        // The About intent carries the same soundType extra the listen screen was opened with.
        assertEquals(SoundType.CRACKLE, about.getSerializableExtra("soundType"));
        again.findViewById(R.id.listenLayoutBackButton).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void aboutShowsTheTypesTextAndBackFinishes() {
        // Wheeze is used here, so the title and text are checked for a second type besides the
        // crackle above.
        ListenActivity listen = start(ListenActivity.class, listenIntentFor(R.id.wheezeListenLearnButton));
        listen.findViewById(R.id.listenLayoutLearnMoreButton).performClick();
        AboutSound about = start(AboutSound.class, shadowOf(listen).getNextStartedActivity());

        assertEquals("About Wheezes", ((TextView) about.findViewById(R.id.aboutSoundTitle)).getText().toString());
        assertTrue(((TextView) about.findViewById(R.id.aboutSoundContent)).getText().toString()
                .startsWith("Wheezes are harmonic lung sounds"));
        about.findViewById(R.id.aboutSoundBackButton).performClick();
        assertTrue(about.isFinishing());
    }
}
