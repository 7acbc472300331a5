package com.braradex.build;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import com.braradex.core.ui.widget.SettingBar;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first commit's hand-written R constants keep their ids in the compiled resources (attr and anim too: see README). */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class ResourceIdsTest {
    private static final Set<String> UNPINNED = Set.of("styleable");

    @Test
    public void handWrittenIdsMatchTheCompiledResources() throws Exception {
        Map<String, Integer> compiled = new HashMap<>();   // "layout/activity_auto_test" -> id, from aapt's R.txt
        Path symbols = Path.of(System.getProperty("build.dir", "target"), "aapt", "R.txt");
        for (String line : Files.readAllLines(symbols)) {
            String[] p = line.split(" ", 4);
            if (p[0].equals("int") && !p[1].equals("styleable")) compiled.put(p[1] + "/" + p[2], Integer.decode(p[3]));
        }
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int checked = 0;
        for (Class<?> r : new Class<?>[] {com.brirolin.core.trouble.shooting.R.class, com.brirolin.core.auto.test.R.class,
                com.braradex.core.ui.R.class, com.braradex.core.common.R.class, com.braradex.app.account.R.class}) {
            for (Class<?> type : r.getDeclaredClasses()) {
                if (UNPINNED.contains(type.getSimpleName())) continue;
                for (Field f : type.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class) continue;
                    String key = type.getSimpleName() + "/" + f.getName();
                    if (!compiled.containsKey(key)) continue;   // a resource no code uses yet is not written
                    assertEquals(key, compiled.get(key), (Integer) f.getInt(null));
                    assertEquals(key, f.getName(), res.getResourceEntryName(f.getInt(null)));
                    checked++;
                }
            }
        }
        assertTrue("checked " + checked, checked > 350);
    }

    /** A layout attribute of a first-commit styleable reaches its view: a settings row's title. */
    @Test
    public void firstCommitStyleableReadsTheLayoutsAttribute() {
        Context context = RuntimeEnvironment.getApplication();
        View root = LayoutInflater.from(context).inflate(com.braradex.app.device.R.layout.activity_policy_agree, null);
        SettingBar agree = root.findViewById(com.braradex.app.device.R.id.item_agree);
        assertEquals(context.getString(com.braradex.app.device.R.string.setting_item_agree), agree.getLeftText().toString());
    }
}
