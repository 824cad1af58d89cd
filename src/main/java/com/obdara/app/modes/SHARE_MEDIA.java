/*
 * Names the share platforms; QQ is the only one.
 */
package com.obdara.app.modes;

public enum SHARE_MEDIA {
    QQ
}
