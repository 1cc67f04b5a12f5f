/*
 * Each test first puts device values in place through ShadowBuild, reflection on Build's statics,
 * the screen's ShadowTelephonyManager or the JVM defaults. Only then does it build a Hosts on the
 * screen and check that each block hands back exactly what was set. openScreen makes a new Form
 * before every test.
 */
package tk.elterix.hosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.appinventor.components.runtime.Form;

import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Each block through the screen and component as App Inventor joins them. Robolectric puts the
 * Build fields back after each test; the locale and zone are put back here.
 */
@RunWith(RobolectricTestRunner.class)
public class HostsTest {

    /**
     * JUnit creates a new instance for every test method, so this holds the default from before
     * that test's own change.
     */
    private final Locale locale = Locale.getDefault();
    private final TimeZone zone = TimeZone.getDefault();
    private Form form;
    private ShadowTelephonyManager telephony;

    @Before
    public void openScreen() {
        form = Robolectric.buildActivity(Form.class).setup().get();
        // The carrier and network tests set values on this shadow and expect a Hosts built on the
        // same form to report them.
        telephony = shadowOf(form.getSystemService(TelephonyManager.class));
    }

    @After
    public void putBack() {
        // Both defaults are JVM-wide, so restoring them keeps the Serbian locale and Kolkata zone
        // from reaching later tests.
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
    }

    @Test
    public void androidVersion() {
        // Build.VERSION's static finals are overwritten by reflection here; BaseOS and
        // PreviewSDKAsInt must return them unchanged.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "BASE_OS", "base-os");
        ReflectionHelpers.setStaticField(Build.VERSION.class, "PREVIEW_SDK_INT", 3);
        ShadowBuild.setVersionCodename("codename");
        ShadowBuild.setVersionRelease("9.1");
        ShadowBuild.setVersionSecurityPatch("2030-01-05");
        ShadowBuild.setVersionIncremental("inc-42");
        Hosts hosts = new Hosts(form);
        assertEquals("base-os", hosts.BaseOS());
        assertEquals("codename", hosts.Codename());
        assertEquals("9.1", hosts.Release());
        // 35 is set nowhere in this test: it is the SDK_INT of the Robolectric runtime the test
        // runs under, so this assert follows that configuration.
        assertEquals(35, hosts.SDKAsInt());
        assertEquals("2030-01-05", hosts.SecurityPatch());
        assertEquals(3, hosts.PreviewSDKAsInt());
        assertEquals("inc-42", hosts.Incremental());
    }

    @Test
    public void buildAndHardware() {
        ShadowBuild.setBoard("board");
        ShadowBuild.setBrand("brand");
        ShadowBuild.setDevice("device");
        ShadowBuild.setManufacturer("manufacturer");
        ShadowBuild.setModel("model");
        ShadowBuild.setId("id");
        ShadowBuild.setTags("release-keys");
        ShadowBuild.setProduct("product");
        ReflectionHelpers.setStaticField(Build.class, "BOOTLOADER", "bootloader");
        ReflectionHelpers.setStaticField(Build.class, "HOST", "host");
        ReflectionHelpers.setStaticField(Build.class, "USER", "user");
        // 1700000000000 is far above Integer.MAX_VALUE (2147483647), so Time must keep the full
        // long for this assert to pass.
        ReflectionHelpers.setStaticField(Build.class, "TIME", 1700000000000L);
        Hosts hosts = new Hosts(form);
        assertEquals("board", hosts.Board());
        assertEquals("bootloader", hosts.Bootloader());
        assertEquals("brand", hosts.Brand());
        assertEquals("device", hosts.Device());
        assertEquals("host", hosts.Host());
        assertEquals("manufacturer", hosts.Manufacturer());
        assertEquals("model", hosts.Model());
        assertEquals("id", hosts.ID());
        assertEquals("release-keys", hosts.Tags());
        assertEquals("product", hosts.Product());
        assertEquals("user", hosts.User());
        assertEquals(1700000000000L, hosts.Time());
    }

    @Test
    public void carrierAndSubscriber() {
        telephony.setNetworkOperatorName("Carrier");
        telephony.setNetworkOperator("310260");
        telephony.setPhoneCount(2);
        telephony.setImei("490154203237518");
        telephony.setLine1Number("+15550100");
        telephony.setMeid("A0000000000001");
        telephony.setVoiceMailAlphaTag("Voicemail");
        telephony.setVoiceMailNumber("+15550199");
        telephony.setVisualVoicemailPackageName("com.example.vvm");
        telephony.setHasCarrierPrivileges(true);
        Hosts hosts = new Hosts(form);
        assertEquals("Carrier", hosts.CarrierName());
        assertEquals("310260", hosts.NetworkOperator());
        assertEquals(2, hosts.PhoneCount());
        assertEquals("490154203237518", hosts.IMEI());
        assertEquals("+15550100", hosts.PhoneNumber());
        assertEquals("A0000000000001", hosts.Meid());
        assertEquals("Voicemail", hosts.VoiceMailAlphaTag());
        assertEquals("+15550199", hosts.VoiceMailNumber());
        assertEquals("com.example.vvm", hosts.VisualVoiceMailPackageName());
        assertTrue(hosts.HasCarrierPrivileges());
    }

    @Test
    public void telephonyCapabilities() {
        // Two capabilities are set off and one on, so no single fixed answer satisfies all three
        // asserts.
        telephony.setIsSmsCapable(false);
        telephony.setVoiceCapable(false);
        telephony.setHearingAidCompatibilitySupported(true);
        Hosts hosts = new Hosts(form);
        assertFalse(hosts.IsSMSCapable());
        assertFalse(hosts.IsVoiceCapable());
        assertTrue(hosts.IsHearingAidCompatibilitySupported());
    }

    @Test
    public void networkState() {
        // Three different types show that each network block reads its own source rather than one
        // shared value.
        telephony.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        telephony.setDataNetworkType(TelephonyManager.NETWORK_TYPE_NR);
        telephony.setVoiceNetworkType(TelephonyManager.NETWORK_TYPE_GSM);
        telephony.setDataState(TelephonyManager.DATA_CONNECTED);
        telephony.setDataEnabled(true);
        telephony.setIsNetworkRoaming(true);
        Hosts hosts = new Hosts(form);
        assertEquals(TelephonyManager.NETWORK_TYPE_LTE, hosts.NetworkType());
        assertEquals(TelephonyManager.NETWORK_TYPE_NR, hosts.DataNetworkType());
        assertEquals(TelephonyManager.NETWORK_TYPE_GSM, hosts.VoiceNetworkType());
        assertEquals(TelephonyManager.DATA_CONNECTED, hosts.DataState());
        assertTrue(hosts.IsDataEnabled());
        assertTrue(hosts.IsNetworkRoaming());
    }

    @Test
    public void localeAndTimeZone() {
        // The tag gives language sr, script Latn and region RS. Because the default itself becomes
        // Serbian, the display blocks are expected in Serbian Latin: Latn shows as latinica and RS
        // as Srbija.
        Locale.setDefault(Locale.forLanguageTag("sr-Latn-RS"));
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        Hosts hosts = new Hosts(form);
        assertEquals("Asia/Kolkata", hosts.Timezone());
        assertEquals("sr", hosts.SystemLanguage());
        // These expected strings come from the JDK's locale data, so a runtime that spells the
        // names differently fails here.
        assertEquals("srpski (latinica, Srbija)", hosts.DisplayName());
        assertEquals("Srbija", hosts.DisplayCountry());
        assertEquals("latinica", hosts.DisplayScript());
        assertEquals("SRB", hosts.ISO3Country());
        assertEquals("srp", hosts.ISO3Language());
    }

    @Test
    public void emulatorDetection() {
        // Real-phone values come first. The second call changes only the fingerprint, to a generic
        // one with test-keys, so the test expects that field alone to flip IsEmulator.
        ShadowBuild.setFingerprint("samsung/beyond1lteeea/beyond1:12/SP1A.210812.016/G973FXXUGHWB1:user/release-keys");
        ShadowBuild.setModel("SM-G973F");
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setBrand("samsung");
        ShadowBuild.setDevice("beyond1");
        ShadowBuild.setProduct("beyond1lteeea");
        assertFalse(new Hosts(form).IsEmulator());
        ShadowBuild.setFingerprint("generic/sdk_phone/generic:12/SE1A/1:userdebug/test-keys");
        assertTrue(new Hosts(form).IsEmulator());
    }

    /**
     * Device values are set before SDK_INT is lowered, so the zeros, falses and messages below can
     * come only from the level check.
     */
    @Test
    public void blocksBelowTheirApiLevelFallBack() {
        ShadowBuild.setModel("model");
        ReflectionHelpers.setStaticField(Build.VERSION.class, "PREVIEW_SDK_INT", 3);
        telephony.setHearingAidCompatibilitySupported(true);
        telephony.setVoiceNetworkType(TelephonyManager.NETWORK_TYPE_GSM);
        telephony.setDataNetworkType(TelephonyManager.NETWORK_TYPE_NR);
        telephony.setDataEnabled(true);
        telephony.setImei("490154203237518");
        telephony.setMeid("A0000000000001");
        // SDK_INT is set last and a new Hosts is built after each change, so the test holds
        // whether the level is read when Hosts is built or on each call.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 21);
        Hosts hosts = new Hosts(form);
        // Below their level, text blocks give this message with the current level, number blocks
        // give 0 and boolean blocks give false. For example, PreviewSDKAsInt gives 0 despite 3,
        // and Model still gives its value ungated.
        assertEquals("SDK 21 isn't supported.", hosts.BaseOS());
        assertEquals(0, hosts.PreviewSDKAsInt());
        assertFalse(hosts.IsHearingAidCompatibilitySupported());
        assertEquals("model", hosts.Model());
        assertEquals(0, hosts.DataNetworkType());
        assertFalse(hosts.IsDataEnabled());
        assertEquals("SDK 21 isn't supported.", hosts.Meid());

        // At 25, DataNetworkType now returns NR, so its level lies between 22 and 25.
        // VisualVoiceMailPackageName and IMEI still give the message, which puts theirs above 25.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        hosts = new Hosts(form);
        assertEquals(TelephonyManager.NETWORK_TYPE_GSM, hosts.VoiceNetworkType());
        assertEquals("SDK 25 isn't supported.", hosts.VisualVoiceMailPackageName());
        assertEquals(TelephonyManager.NETWORK_TYPE_NR, hosts.DataNetworkType());
        assertEquals("SDK 25 isn't supported.", hosts.IMEI());
    }
}
