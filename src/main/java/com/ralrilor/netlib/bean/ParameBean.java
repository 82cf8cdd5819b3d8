package com.ralrilor.netlib.bean;

import java.io.Serializable;

/**
 * A key/value pair, e.g. a push token type and its token, or a ring title and its uri; seclect
 * marks the pair as chosen in a list. Serializable, as LockUserBean carries lists of them in Intents.
 */
public class ParameBean implements Serializable {
    public String key;
    public String value;
    /**
     * seclect is not set by the constructor, so every pair starts unselected, and it travels with
     * the pair when serialized.
     */
    private boolean seclect;

    public ParameBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public boolean isSeclect() {
        return seclect;
    }

    public void setSeclect(boolean seclect) {
        this.seclect = seclect;
    }
}
