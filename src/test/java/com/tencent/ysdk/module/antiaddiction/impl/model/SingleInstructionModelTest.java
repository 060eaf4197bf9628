/*
 * Builds SingleInstructionModel from JSON and checks its fields through toString. A full object
 * fills type, title, msg, url, modal, ruleName and ruleFamily. A bad or missing object leaves the
 * defaults: type -1, modal 0 and null strings.
 */
package com.tencent.ysdk.module.antiaddiction.impl.model;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SingleInstructionModelTest {

    @Test
    public void builtFromItsJson() throws Exception {
        SingleInstructionModel model = new SingleInstructionModel(new JSONObject("{\"type\":2,\"title\":\"提示\","
                + "\"msg\":\"休息一下\",\"url\":\"https://game.example/tip\",\"modal\":1,\"ruleName\":\"r\",\"ruleFamily\":\"f\"}"));
        assertEquals("type=2 title=提示 msg=休息一下 url=https://game.example/tip modal=1 ruleName=r ruleFamily=f",
                model.toString());
    }

    @Test
    public void missingOrBadFieldsKeepTheirDefaults() throws Exception {
        // A non-numeric type leaves every field at its default, even the title that was given.
        assertEquals("type=-1 title=null msg=null url=null modal=0 ruleName=null ruleFamily=null",
                new SingleInstructionModel(new JSONObject("{\"type\":\"x\",\"title\":\"t\"}")).toString());
        // With a numeric type, the given title is kept and the absent fields keep their defaults.
        assertEquals("type=2 title=t msg=null url=null modal=0 ruleName=null ruleFamily=null",
                new SingleInstructionModel(new JSONObject("{\"type\":2,\"title\":\"t\"}")).toString());
        // A null JSONObject gives all defaults instead of throwing.
        assertEquals("type=-1 title=null msg=null url=null modal=0 ruleName=null ruleFamily=null",
                new SingleInstructionModel(null).toString());
    }
}
