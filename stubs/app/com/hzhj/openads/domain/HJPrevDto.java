// Stand-in for the HJ ad SDK: what to preload.
package com.hzhj.openads.domain;

public class HJPrevDto {
    String userId, rewardId, interstitialId;
    Object rewardOptions;

    public static class Builder {
        HJPrevDto d = new HJPrevDto();
        public Builder userId(String s) { d.userId = s; return this; }
        public Builder rewardId(String s) { d.rewardId = s; return this; }
        public Builder interstitialId(String s) { d.interstitialId = s; return this; }
        public Builder rewardOptions(Object o) { d.rewardOptions = o; return this; }
        public HJPrevDto build() { return d; }
    }
}
