/*
 * The app-wide view of the backend session, read both as getIdentityToken() and as identityToken.
 */
package com.privovio.backend2.base.model.manager;

import com.privovio.backend2.base.model.setting.Setting;

public class GlobalBackend2Manager {
    private final Setting setting;

    public GlobalBackend2Manager(Setting setting) {
        this.setting = setting;
    }

    public Setting.IdentityToken getIdentityToken() {
        return setting.getIdentityToken();
    }

    public String getAccessToken() {
        return setting.getAccessToken();
    }
}
