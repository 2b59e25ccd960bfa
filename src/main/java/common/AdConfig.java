/*
 * One shared holder of the three SDK ids that ad entries are matched against, plus adCodes, a
 * position-to-code map that AppConfig.saveAdConf fills.
 */
package common;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad SDK ids that the ad config names, and the HJ code of each ad position.
 */
public final class AdConfig {
    public static final AdConfig instance = new AdConfig();
    public final String imageSdkId = "1";
    public final String moqiSdkId = "2";
    public final String hjSdkId = "3";
    public final Map<String, String> adCodes = new HashMap<>();
}
