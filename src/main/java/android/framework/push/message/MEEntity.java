/*
 * Serializable base entity for pushed data; its JSON parse reads only the tag from "$metag", and
 * its XML parse leaves the object unchanged.
 */
package android.framework.push.message;

import android.assist.Assert;
import android.json.JSONHelper;

import java.io.Serializable;

import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * ME实体类
 */
public class MEEntity implements Serializable {

    public String name;
    public String tag;

    /**
     * 实体解析
     */
    public MEEntity parse(JSONObject o) {
        if (o != null) {
            tag = JSONHelper.optString(o, "$metag");
        }
        return this;
    }

    public MEEntity parse(Document o) {
        return this;
    }

    /**
     * An empty or unset own tag never matches, whatever the argument.
     */
    public boolean matchesTag(String tag) {
        return Assert.notEmpty(this.tag) && this.tag.equals(tag);
    }
}
