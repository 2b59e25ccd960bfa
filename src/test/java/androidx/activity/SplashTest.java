package androidx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import app.tianyi.medicine.xy.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.Host;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private final Host host = new Host();

    @After
    public void tearDown() {
        host.stop();
    }

    private StartActivity start() {
        return host.launch(StartActivity.class, new Intent(RuntimeEnvironment.getApplication(), StartActivity.class));
    }

    @Test
    public void firstLaunchReachesHomeWithFiveTabs() {
        start();
        HomeActivity home = host.await(HomeActivity.class, 5_000);
        assertNotNull(home);
        int shown = 0;
        for (int id : new int[]{R.id.xglotab1, R.id.xglotab2, R.id.xglotab3, R.id.xglotab4, R.id.xglotab5}) {
            if (home.findViewById(id).getVisibility() == View.VISIBLE) shown++;
        }
        assertEquals(5, shown);
    }
}
