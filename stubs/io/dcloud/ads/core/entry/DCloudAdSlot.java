// Stand-in for the DCloud ad SDK's ad slot: it carries the ad position id.
package io.dcloud.ads.core.entry;

public class DCloudAdSlot {
    private final String adpid;

    private DCloudAdSlot(String adpid) {
        this.adpid = adpid;
    }

    public String getAdpid() {
        return adpid;
    }

    public static class Builder {
        private String adpid;

        public Builder adpid(String adpid) {
            this.adpid = adpid;
            return this;
        }

        public DCloudAdSlot build() {
            return new DCloudAdSlot(adpid);
        }
    }
}
