/*
 * Player profile built with a nested Builder. Values are gathered on the Builder and copied into a
 * new PlayerInfo by build(). After building, only name, UID and server ID can be changed through
 * setters. VIP rank, total recharge, staff flag, level and extra data are read-only once built.
 */
package com.example.sdklibrary.bean;

public class PlayerInfo {
    private String playerName;
    private String playerUid;
    private String serverId;
    private String vipRank;
    private String totalRecharge;
    private boolean isStaffService;
    private String level;
    private String extData;

    /**
     * Copies each Builder field by value at construction time. Later calls on the same Builder
     * therefore do not change a PlayerInfo that was already built. The constructor is public, so
     * code can pass a Builder directly instead of calling build().
     */
    public PlayerInfo(Builder builder){
        this.playerName = builder.playerName;
        this.playerUid = builder.playerUid;
        this.serverId = builder.serverId;
        this.vipRank = builder.vipRank;
        this.totalRecharge = builder.totalRecharge;
        this.isStaffService = builder.isStaffService;
        this.level = builder.level;
        this.extData = builder.extData;
    }

    public String getVipRank() {
        return vipRank;
    }

    public String getTotalRecharge() {
        return totalRecharge;
    }

    public String getPlayerName() {
        return playerName;
    }

    /**
     * One of three setters on the built object. The other five fields have no setter and stay as
     * the Builder held them.
     */
    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getPlayerUid() {
        return playerUid;
    }

    public void setPlayerUid(String playerUid) {
        this.playerUid = playerUid;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    /**
     * Reports false unless the Builder's setStaffService(true) was called before build.
     */
    public boolean isStaffService() {
        return isStaffService;
    }

    public String getLevel() {
        return level;
    }

    public String getExtData() {
        return extData;
    }

    /**
     * Holds the pending values. Unset String fields stay null and isStaffService stays false, and
     * these defaults pass unchanged into every PlayerInfo built from it.
     */
    public static class Builder {
        private String playerName;
        private String playerUid;
        private String serverId;
        private String vipRank;
        private String totalRecharge;
        private boolean isStaffService;
        private String level;
        private String extData;

        /**
         * Creates a fresh PlayerInfo on every call, so one Builder can produce several players
         * that differ only in the fields changed between calls.
         */
        public PlayerInfo build() {
            return new PlayerInfo(this);
        }

        public Builder setPlayerName(String playerName) {
            this.playerName = playerName;
            return this;
        }

        public Builder setPlayerUid(String playerUid) {
            this.playerUid = playerUid;
            return this;
        }

        public Builder setServerId(String serverId) {
            this.serverId = serverId;
            return this;
        }

        public Builder setVipRank(String vipRank) {
            this.vipRank = vipRank;
            return this;
        }

        public Builder setTotalRecharge(String totalRecharge) {
            this.totalRecharge = totalRecharge;
            return this;
        }

        /**
         * The parameter name differs from the field, so assigning without "this." still sets the
         * Builder's own isStaffService.
         */
        public Builder setStaffService(boolean staffService) {
            isStaffService = staffService;
            return this;
        }

        public Builder setLevel(String level) {
            this.level = level;
            return this;
        }

        public Builder setExtData(String extData) {
            this.extData = extData;
            return this;
        }
    }
}
