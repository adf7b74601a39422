/*
 * Holds a general set of descriptive, timing, paging, layout and payload fields that subclasses
 * read and write directly through protected access. The constructor gives every string except
 * remark and extraInfo a non-null starting value. copyFrom duplicates one config into another,
 * field by field.
 */
package android.helper;

// 通用名字配置
public class BaseConfig{
    protected int index;
    protected String name;
    protected int status;
    protected String description;
    protected String title;
    protected String subtitle;
    protected String label;
    protected String folder;
    /**
     * Has no setter here; only copyFrom writes it.
     */
    private String extraInfo;
    protected boolean enabled;
    protected int type;

    protected int duration;
    protected int count;
     protected String url;
    
    protected String startTime;
    protected String endTime;
    
    protected String channelList;
    protected int level;
    protected int page;
    
    /**
     * Written only through setCloudLevel and copyFrom.
     */
    private int cloudLevel;
    
    protected double ratioX;
    protected double ratioY;
    protected int mode;
    
    protected int trackCount;
    protected int segmentCount;
    
    private String tag;
    protected String remark;
    // 定制字段，payload携带附带信息，可有可无
    protected String payload;
    /**
     * status, duration and count start at -1 rather than 0, level starts at 3 and the channel list
     * at "0,1,2,3,4". Numeric fields not set here, such as index, ratioX, trackCount and
     * cloudLevel, keep 0.
     */
    public BaseConfig() {
        name = "";
        title = "";
        status = -1;
        description = "";
        subtitle = "";
        folder = "";
        label = "";
        enabled = false;
        type = 0;
        
        duration = -1;
        count = -1;
        url = "";
        
        startTime = "00:00";
        endTime = "n00:00";
        
        channelList = "0,1,2,3,4";
        page = 0;
        level = 3;
        
        mode = 0;
        payload = "";
        tag = "";
    }
    
    public final void setTag(String tag) {
        this.tag = tag;
    }
    
    public final String getName() {
        return name;
    }
    
    public final void setName(String name) {
        this.name = name;
    }
    
    public final void setStatus(int status) {
        this.status = status;
    }
    
    public final void setDescription(String description) {
        this.description = description;
    }
    
    public final String getDescription() {
        return description;
    }
    
    public final void setDuration(int duration) {
        this.duration = duration;
    }
    
    public final void setCount(int count) {
        this.count = count;
    }
    
    public final void setUrl(String url) {
        this.url = url;
    }
    
    public final void setLevel(int level) {
        this.level = level;
    }
    
    public final void setIndex(int index) {
        this.index = index;
    }
    
    /**
     * The only non-final setter, so a subclass can parse the payload as it is set. copyFrom writes
     * the payload field directly and does not run that override.
     */
    public void setPayload(String payload) {
        this.payload = payload;
    }
    
    public final void setCloudLevel(int cloudLevel) {
        this.cloudLevel = cloudLevel;
    }
    
    /**
     * Copies every field except tag by plain assignment, so strings are shared. A null config
     * throws NullPointerException at the first read.
     */
    public final void copyFrom(BaseConfig config) {
        type = config.type;
        name = config.name;
        title = config.title;
        status = config.status;
        description = config.description;
        label = config.label;
        folder = config.folder;
        subtitle = config.subtitle;
        enabled = config.enabled;
        duration = config.duration;
        count = config.count;
        url = config.url;
        
        startTime = config.startTime;
        endTime = config.endTime;
        channelList = config.channelList;
        page = config.page;
        level = config.level;
        
        ratioX = config.ratioX;
        ratioY = config.ratioY;
        mode = config.mode;
        
        trackCount = config.trackCount;
        segmentCount = config.segmentCount;
        
        remark = config.remark;
        index = config.index;
        payload = config.payload;
        extraInfo = config.extraInfo;
        cloudLevel = config.cloudLevel;
    }
}
