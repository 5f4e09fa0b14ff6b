package com.braridex.hyb.common.util.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Implementations push a badge count to a launcher; getSupportLaunchers lists the launcher class
 * names each one handles.
 */
public interface Badger {

    /**
     * 执行 Badge
     *
     * @param componentName ComponentName of your app's launcher Activity
     * @param badgeCount    The count to display in the badge
     */
    void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException;

    /**
     * 获取支持的 Launches
     *
     * @return the launcher class names that the badger supports
     */
    List<String> getSupportLaunchers();
}
