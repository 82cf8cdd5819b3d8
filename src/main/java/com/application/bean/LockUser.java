package com.application.bean;

/**
 * 门锁用户, 由门锁返回的 NAME / KEY / BPUSH 节点解析得到
 */
public class LockUser {
    private String name;
    private String key;
    /**
     * Kept as the raw string from the BPUSH node; nothing here parses it.
     */
    private String bpush;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setBpush(String bpush) {
        this.bpush = bpush;
    }
}
