/*
 * Stand-in for the secure-element key-management agent app (package com.quavotix.android.agent),
 * which can't be had: in a Robolectric run it installs the package and answers the bind of action
 * com.quavotix.android.agent.SKMSAgentService with this SKMSAgent binder (transaction 1,
 * jobExecutorManager). Command 103 answers the eSE's CPLC as hex, "475000...1218458" with the
 * 14-character SE id at 22-35; command 101 with message "10001" and a label ending in that SE id
 * writes the label as an ARA rule (kept in rules, and written to the eSE stand-in, SEService) and
 * answers "00000001", anything else "00000000".
 */
package com.quavotix.android.agent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

import org.simalliance.openmobileapi.SEService;

import unnamed.SkmsAgentStub;

public class SkmsAgentStandIn extends SkmsAgentStub {
    public static final String PACKAGE = "com.quavotix.android.agent";

    public final String seId;
    public final List<String> rules = new ArrayList<>();

    public SkmsAgentStandIn(Application app, String seId) {
        this.seId = seId;
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.sourceDir = "/data/app/" + info.packageName + "/base.apk";
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.quavotix.android.agent.SKMSAgentService").setPackage(PACKAGE),
                new ComponentName(PACKAGE, "com.quavotix.android.agent.SKMSAgentService"), this);
    }

    @Override
    public String jobExecutorManager(SKMSData data) {
        if (data.status == 103) {
            return "475000" + "1671010000000000" + seId + "0000" + "1218458";
        }
        if (data.status == 101 && "10001".equals(data.message) && data.label != null && data.label.endsWith(seId)) {
            rules.add(data.label);
            SEService.writeAccessRule(data.label);
            return "00000001";
        }
        return "00000000";
    }
}
