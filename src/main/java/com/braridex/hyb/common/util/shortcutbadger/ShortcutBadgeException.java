/*
 * Checked exception that carries only a message, with no cause.
 */
package com.braridex.hyb.common.util.shortcutbadger;

/**
 * 桌面图标角标设置失败
 */
public class ShortcutBadgeException extends Exception {

    public ShortcutBadgeException(String message) {
        super(message);
    }
}
