/*
 * Exposes Android build, telephony and locale facts to App Inventor blocks as a non-visible
 * extension component, with one parameterless function per fact. Build and version strings are
 * copied into fields when the object is created. Telephony, time zone and locale values are
 * fetched fresh on every call. Methods tied to a newer API level compare VERSION.SDK_INT with that
 * level first. Below it they return a fixed fallback: the UnsupportedSDK message for strings, 0 or
 * NETWORK_TYPE_UNKNOWN for ints, and false for booleans.
 */
package tk.elterix.hosts;

import android.content.Context;
import android.os.Build;
import android.os.Build.VERSION;
import android.telephony.TelephonyManager;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.UsesPermissions;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.ComponentContainer;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The annotations make App Inventor list the class as a non-visible extension. They also add the
 * comma-separated permissions to the app manifest. A manifest entry alone does not grant
 * phone-state access at runtime on API 23+, and nothing here asks the user for it.
 */
@DesignerComponent(version = 1, description = "",
        category = ComponentCategory.EXTENSION,
        nonVisible = true,
        iconName = "images/extension.png")

@SimpleObject(external = true)
@UsesPermissions(permissionNames = "android.permission.READ_PHONE_STATE, android.permission.READ_PHONE_NUMBERS, android.permission.ACCESS_WIFI_STATE, android.permission.ACCESS_NETWORK_STATE")
public class Hosts extends AndroidNonvisibleComponent implements Component {

    /**
     * Set once in the constructor. Every telephony method uses it to look up the TelephonyManager
     * again on each call; the manager is never cached.
     */
    private Context context;
    private ComponentContainer container;

    /**
     * These are read once, when the component is created, each only on an SDK that has it. The
     * getters below only decide whether to hand them out, and the unsupported message already
     * carries this device's SDK number.
     */
    private String BaseOS = VERSION.SDK_INT >= 23 ? VERSION.BASE_OS : null, Codename = VERSION.SDK_INT >= 4 ? VERSION.CODENAME : null,
            Release = VERSION.RELEASE, SecurityPatch = VERSION.SDK_INT >= 23 ? VERSION.SECURITY_PATCH : null,
            Board = Build.BOARD, Bootloader = VERSION.SDK_INT >= 8 ? Build.BOOTLOADER : null, Brand = Build.BRAND, Device = Build.DEVICE,
            Host = Build.HOST, Manufacturer = VERSION.SDK_INT >= 4 ? Build.MANUFACTURER : null, Model = Build.MODEL, Incremental = VERSION.INCREMENTAL,
            BuildID = Build.ID, Tags = Build.TAGS, Product = Build.PRODUCT, User = Build.USER,
            UnsupportedSDK = "SDK " + VERSION.SDK_INT + " isn't supported.";

    /**
     * PREVIEW_SDK_INT is only read on API 23+, so on an API 21 device this field holds 0.
     */
    private int SDKAsInt = VERSION.SDK_INT, PreviewSDKAsInt = VERSION.SDK_INT >= 23 ? VERSION.PREVIEW_SDK_INT : 0;


    /**
     * Field initializers run right after super returns and before the context is stored, so none
     * of them can use the context. Telephony methods called before this finishes would have no
     * context to use.
     */
    public Hosts(ComponentContainer container) {
        super(container.$form());
        this.container = container;
        this.context = container.$context();
    }

    @SimpleFunction(description = "The base OS build the product is based on. Requires API 23+.")
    public String BaseOS() {
        // The fallback is a message, not null. On an API 22 device this returns "SDK 22 isn't
        // supported.", so callers must compare against that text rather than test for emptiness.
        return VERSION.SDK_INT >= 23 ? BaseOS : UnsupportedSDK;
    }

    @SimpleFunction(description = "The current development codename, or the string 'REL' if this is a release build. Requires API 4+.")
    public String Codename() {
        // Guarded at API 4 in both the field and here, so the two checks always agree and the
        // field is never read while null.
        return VERSION.SDK_INT >= 4 ? Codename : UnsupportedSDK;
    }

    @SimpleFunction(description = "The user-visible version string. E.g., '1.0' or '3.4b5'. Requires API 1+." )
    public String Release() {
        // Release needs no guard and is returned as captured at creation time.
        return Release;
    }

    @SimpleFunction(description = "The SDK version of the software currently running on this hardware device. Requires API 4+.")
    public int SDKAsInt() {
        // Returns 0 below API 4 instead of a message, because the result is an int. On an API 30
        // device it returns 30.
        return VERSION.SDK_INT >= 4 ? SDKAsInt : 0;
    }

    @SimpleFunction(description = "The user-visible security patch level. Requires API 23+.")
    public String SecurityPatch() {
        return VERSION.SDK_INT >= 23 ? SecurityPatch : UnsupportedSDK;
    }

    @SimpleFunction(description = "The name of the underlying board, like 'goldfish'. Requires API 1+.")
    public String Board() {
        return Board;
    }

    @SimpleFunction(description = "The system bootloader version number. Requires API 8+.")
    public String Bootloader() {
        // Same pattern as BaseOS, with a threshold of 8. On an API 7 device the caller gets "SDK 7
        // isn't supported."
        return VERSION.SDK_INT >= 8 ? Bootloader : UnsupportedSDK;
    }

    @SimpleFunction(description = "The consumer-visible brand with which the product/hardware will be associated, if any. Requires API 1+.")
    public String Brand() {
        return Brand;
    }

    @SimpleFunction(description = "The name of the industrial design. Requires API 1+.")
    public String Device() {
        return Device;
    }

    @SimpleFunction(description = "Requires API 1+.")
    public String Host() {
        return Host;
    }

    @SimpleFunction(description = "The manufacturer of the product/hardware. Requires API 4+.")
    public String Manufacturer() {
        return VERSION.SDK_INT >= 4 ? Manufacturer : UnsupportedSDK;
    }

    @SimpleFunction(description = "The end-user-visible name for the end product. Requires API 1+.")
    public String Model() {
        return Model;
    }

    @SimpleFunction(description = "The developer preview revision of a prerelease SDK. This value will always be 0 on production platform builds/devices. Requires API 23+.")
    public int PreviewSDKAsInt() {
        // Both this check and the field initializer use 23. Any device below it gets 0, which
        // matches what production builds report.
        return VERSION.SDK_INT >= 23 ? PreviewSDKAsInt : 0;
    }


    @SimpleFunction(description = "The internal value used by the underlying source control to represent this build. E.g., a perforce changelist number or a githash. Requires API 1+.")
    public String Incremental() {
        return Incremental;
    }

    @SimpleFunction(description = "Either a changelist number, or a label like 'M4-rc20'. Requires API 1+.")
    public String ID() {
        return BuildID;
    }

    @SimpleFunction(description = "Comma-separated tags describing the build, like 'unsigned, debug'. Requires API 1+.")
    public String Tags() {
        return Tags;
    }

    @SimpleFunction(description = "The name of the overall product. Requires API 1+.")
    public String Product() {
        return Product;
    }

    @SimpleFunction(description = "Requires API 1+.")
    public String User() {
        return User;
    }

    @SimpleFunction(description="Returns the alphabetic name of current registered operator. Requires API 1+.")
    public String CarrierName() {
        // No SDK guard, since the method exists on every level. The value reflects the network at
        // call time, not at component creation.
        return ((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).getNetworkOperatorName();
    }

    @SimpleFunction(description="Returns the number of phones available. Returns 0 if none of voice, sms, data is not supported Returns 1 for Single mode (Single SIM functionality) Returns 2 for Dual standby mode.(Dual SIM functionality). Requires API 23+.")
    public int PhoneCount() {
        // Below API 23 this returns 0, the same number the platform uses for a device with no
        // voice, SMS or data. The two cases cannot be told apart.
        return Build.VERSION.SDK_INT >= 23 ? ((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).getPhoneCount() : 0;
    }

    @SimpleFunction(description="Returns the IMEI (International Mobile Equipment Identity). Return null if IMEI is not available. Requires API 26+.")
    public String IMEI() {
        // On API 26+ the platform call needs phone-state permission granted at runtime, otherwise
        // it throws a SecurityException. Below 26 the string is the UnsupportedSDK message, not an
        // IMEI.
        return VERSION.SDK_INT >= 26 ? ((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).getImei() : UnsupportedSDK;
    }

    @SimpleFunction(description = "Returns the phone number string for line 1, for example, the MSISDN for a GSM phone. Return null if it is unavailable.  Requires API 1+.")
    public String PhoneNumber() {
        // No guard and no null handling here, so a null from the platform is passed straight back
        // to the block.
        return ((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).getLine1Number();
    }

    @SimpleFunction(description = "Requires API 26+.")
    public String Meid() {
        // Same gating and permission need as IMEI. Older devices get the message text.
        return VERSION.SDK_INT >= 26 ? ((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).getMeid() : UnsupportedSDK;
    }

    @SimpleFunction(description = "Whether the device supports configuring the DTMF tone length. Requires API 23+.")
    public boolean CanChangeDTMFToneLength() {
        // Boolean methods use false as their fallback, so "unsupported API" and "not supported by
        // the device" give the same answer.
        return VERSION.SDK_INT >= 23 ? ((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).canChangeDtmfToneLength() : false;
    }

    @SimpleFunction(description = "Returns the NETWORK_TYPE_xxxx for voice. Requires API 24+.")
    public int VoiceNetworkType() {
        // An old device reads as an unknown network type.
        return VERSION.SDK_INT >= 24 ? ((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).getVoiceNetworkType() : TelephonyManager.NETWORK_TYPE_UNKNOWN;
    }

    @SimpleFunction(description = "Retrieves the alphabetic identifier associated with the voice mail number. Requires API 1+.")
    public String VoiceMailAlphaTag() {
        // Like the other ungated telephony calls, this asks the platform directly on each call,
        // with no caching.
        return ((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).getVoiceMailAlphaTag();
    }

    @SimpleFunction(description = "Returns the voice mail number. Return null if it is unavailable. Requires API 1+.")
    public String VoiceMailNumber() {
        return ((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).getVoiceMailNumber();
    }

    @SimpleFunction(description = "Returns the package responsible of processing visual voicemail for the subscription ID pinned to the TelephonyManager. Requires API 26+.")
    public String VisualVoiceMailPackageName() {
        // On API 26+ this may be whatever the platform returns for the pinned subscription. Below
        // 26 it is the UnsupportedSDK message.
        return VERSION.SDK_INT >= 26 ? ((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).getVisualVoicemailPackageName() : UnsupportedSDK;
    }

    @SimpleFunction(description = "Has the calling application been granted carrier privileges by the carrier. If any of the packages in the calling UID has carrier privileges, the call will return true. This access is granted by the owner of the UICC card and does not depend on the registered carrier. Requires API 22+.")
    public boolean HasCarrierPrivileges() {
        // Below API 22 this reports false, as if no carrier privileges were granted.
        return VERSION.SDK_INT >= 22 ? ((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).hasCarrierPrivileges() : false;
    }

    @SimpleFunction(description = "Requires API 5+.")
    public boolean HasICCCard() {
        // Below API 5 the answer is false, which reads the same as "no card present".
        return VERSION.SDK_INT >= 5 ? ((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).hasIccCard() : false;
    }

    @SimpleFunction(description = "Returns the MMS user agent. Requires API 19+.")
    public String MMSUserAgent() {
        // Below API 19 a caller receives the message text where a user-agent string would be.
        return VERSION.SDK_INT >= 19 ? ((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).getMmsUserAgent() : UnsupportedSDK;
    }

    @SimpleFunction(description = "Returns the numeric name (MCC+MNC) of current registered operator. Requires API 1+.")
    public String NetworkOperator() {
        // Returns the MCC and MNC concatenated as one string, queried fresh each call.
        return ((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).getNetworkOperator();
    }

    @SimpleFunction(description = "Returns whether mobile data is enabled or not per user setting. Requires API 26+.")
    public boolean IsDataEnabled() {
        // False on older devices, the same as a user who has turned mobile data off.
        return VERSION.SDK_INT >= 26 ? ((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).isDataEnabled() : false;
    }

    @SimpleFunction(description = "Returns true if the device is considered roaming on the current network, for GSM purposes. Requires API 1+.")
    public boolean IsNetworkRoaming() {
        return ((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).isNetworkRoaming();
    }

    @SimpleFunction(description = "Requires API 1+.")
    public int NetworkType() {
        // Returns the raw platform network-type constant. Unlike DataNetworkType, it has no
        // version guard and no fallback.
        return ((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).getNetworkType();
    }

    @SimpleFunction(description = "Returns a constant indicating the radio technology (network type) currently in use on the device for data transmission. Requires API 24+.")
    public int DataNetworkType() {
        // Uses the same NETWORK_TYPE_UNKNOWN fallback as VoiceNetworkType, so old devices and
        // undetermined networks look the same.
        return VERSION.SDK_INT >= 24 ? ((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).getDataNetworkType() : TelephonyManager.NETWORK_TYPE_UNKNOWN;
    }

    @SimpleFunction(description = "Returns a constant indicating the current data connection state (cellular). Requires API 1+.")
    public int DataState() {
        // Returns a TelephonyManager DATA_* constant as a plain int. Blocks must map the number
        // themselves.
        return ((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).getDataState();
    }

    @SimpleFunction(description = "Whether the device is currently on a technology. Requires API 26+.")
    public boolean IsConcurrentVoiceAndDataSupported() {
        // Gated at API 26. Older devices report false, as if concurrent voice and data were not
        // possible.
        return VERSION.SDK_INT >= 26 ? ((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).isConcurrentVoiceAndDataSupported() : false;
    }

    @SimpleFunction(description = "Requires API 21+.")
    public boolean IsSMSCapable() {
        // Below API 21 the answer is false even on phones that can send SMS.
        return VERSION.SDK_INT >= 21 ? ((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).isSmsCapable() : false;
    }

    @SimpleFunction(description = "Requires API 22+.")
    public boolean IsVoiceCapable() {
        // Below API 22 the answer is false even on phones that can make calls.
        return VERSION.SDK_INT >= 22 ? ((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).isVoiceCapable() : false;
    }

    @SimpleFunction(description = "Whether the device is a world phone. Requires API 23+.")
    public boolean IsWorldPhone() {
        // The same false-on-old-API rule applies to IsWorldPhone.
        return VERSION.SDK_INT >= 23 ? ((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).isWorldPhone() : false;
    }

    @SimpleFunction(description = "Whether the phone supports hearing aid compatibility. Requires API 23+.")
    public boolean IsHearingAidCompatibilitySupported() {
        // The same false-on-old-API rule applies to hearing aid support.
        return VERSION.SDK_INT >= 23 ? ((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).isHearingAidCompatibilitySupported() : false;
    }

    @SimpleFunction(description = "Requires API 1+.")
    public String Timezone() {
        // Reads the JVM default zone on every call, so a zone change while the app runs shows up
        // at the next call.
        return TimeZone.getDefault().getID();
    }

    @SimpleFunction(description = "Returns a name for the locale's language that is appropriate for display to the user. Requires API 1+.")
    public String SystemLanguage() {
        // getLanguage returns the language code, such as "en", not a display name.
        return Locale.getDefault().getLanguage();
    }

    @SimpleFunction(description = "Returns a name for the locale that is appropriate for display to the user. Requires API 1+.")
    public String DisplayName() {
        // The text is rendered in the default locale's own language, so an English locale gives
        // something like "English (United States)".
        return Locale.getDefault().getDisplayName();
    }

    @SimpleFunction(description = "Returns a three-letter abbreviation for this locale's country. Requires API 1+.")
    public String ISO3Country() {
        // Returns an empty string when the default locale has no country. It throws
        // MissingResourceException when no three-letter code exists for the country.
        return Locale.getDefault().getISO3Country();
    }

    @SimpleFunction(description = "Returns a three-letter abbreviation of this locale's language. Requires API 1+.")
    public String ISO3Language() {
        return Locale.getDefault().getISO3Language();
    }

    @SimpleFunction(description = "Returns a name for the the locale's script that is appropriate for display to the user. Requires API 1+.")
    public String DisplayScript() {
        // Returns an empty string when the default locale carries no script, which is common for
        // locales like "en_US".
        return Locale.getDefault().getDisplayScript();
    }

    @SimpleFunction(description = "Returns a name for the locale's country that is appropriate for display to the user. Requires API 1+.")
    public String DisplayCountry() {
        return Locale.getDefault().getDisplayCountry();
    }

    @SimpleFunction(description = "Requires API 1+.")
    public long Time() {
        // Build.TIME is the build timestamp in milliseconds since the Unix epoch. It is read
        // directly, not from a captured field.
        return Build.TIME;
    }

    @SimpleFunction(description = "Requires any API.")
    public boolean IsEmulator(){
        // A heuristic made of ORed string tests that short-circuits at the first match. A
        // fingerprint beginning "generic" returns true at once. For the brand check, brand and
        // device must both start with "generic". The final test uses equals on the constant, so a
        // null PRODUCT cannot throw there.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
    }
}
