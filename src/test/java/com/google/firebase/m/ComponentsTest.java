/*
 * Builds a ComponentRuntime whose only base component is the Robolectric application as Context,
 * adds the heartbeat or user-agent component under test, and checks what it returns. The heartbeat
 * test then probes the g_2 store directly with times either side of its one-day limit. The last
 * test ties f_2.a() to the Kotlin standard library on the classpath.
 */
package com.google.firebase.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.p.d_2;
import com.google.firebase.p.h_2;
import com.google.firebase.p.i_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Firebase component classes, run in Firebase's own component runtime. */
@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
    private static final long HOUR = 60 * 60 * 1000L;

    private static ComponentRuntime.Builder runtime() {
        // Runnable::run as the executor runs any work the runtime hands it directly on the calling
        // thread.
        return ComponentRuntime.builder(Runnable::run)
                .addComponent(Component.of(RuntimeEnvironment.getApplication(), Context.class));
    }

    @Test
    public void heartbeatIsDueOncePerDayPerTagAndGlobally() {
        f_2 heartBeatInfo = runtime().addComponent(DefaultHeartBeatInfo.component()).build().get(f_2.class);
        // The first query of a tag is due for both the tag and the global beat; asking again gives
        // NONE, and a new tag gets only SDK because the global beat is already spent.
        assertEquals(f_2.a.COMBINED, heartBeatInfo.a("fire-core"));
        assertEquals(f_2.a.NONE, heartBeatInfo.a("fire-core"));
        assertEquals(f_2.a.SDK, heartBeatInfo.a("fire-iid"));

        g_2 store = g_2.a(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis();
        // A beat stored shortly before now leaves now + 23 h under DAY_MILLIS, so it is refused,
        // while now + 24 h reaches it and is stored and accepted.
        assertFalse(store.d("fire-core", now + 23 * HOUR));
        assertTrue(store.d("fire-core", now + 24 * HOUR));
        // The global key follows the same rule through c().
        assertFalse(store.c(now + 23 * HOUR));
        assertTrue(store.c(now + 24 * HOUR));
    }

    @Test
    public void userAgentJoinsTheRegisteredVersions() {
        ComponentRuntime both = runtime().addComponent(d_2.component())
                .addComponent(h_2.create("fire-core", "20.0.0"))
                .addComponent(h_2.b("fire-android", context -> String.valueOf(context.getApplicationInfo().targetSdkVersion)))
                .build();
        String userAgent = both.get(i_2.class).a();
        // Entries are joined by single spaces, so two version components give two parts.
        assertEquals(2, userAgent.split(" ").length);
        assertTrue(userAgent.contains("fire-core/20.0.0"));
        // This expects the Robolectric application's targetSdkVersion to be 34.
        assertTrue(userAgent.contains("fire-android/34"));

        // With no version components, the user agent is an empty string.
        assertEquals("", runtime().addComponent(d_2.component()).build().get(i_2.class).a());
    }

    @Test
    public void kotlinVersionIsTheStandardLibrarysOwn() {
        String version = com.google.firebase.p.f_2.a();
        // The version is passed as the message, so a failure shows it.
        assertTrue(version, version.matches("\\d+\\.\\d+\\.\\d+"));
        // The jar's manifest version must be that major.minor.patch followed by a hyphen and a
        // suffix.
        assertTrue(kotlin.KotlinVersion.class.getPackage().getImplementationVersion().startsWith(version + "-"));
    }
}
