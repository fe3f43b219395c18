package vn.com.renvaro.jv.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A photo or video attached to a feedback or a booking step. Serializable, because lists of it
 * travel in Bundles to the media slider.
 */
public class Document implements Serializable {

    @Expose
    @SerializedName("file_url")
    private String fileUrl;

    /**
     * A Boolean, so a document without the key can be told apart (null) from a photo (false).
     */
    @Expose
    @SerializedName("file_video")
    private Boolean fileVideo;

    public String getFileUrl() {
        return fileUrl;
    }

    public Boolean getFileVideo() {
        return fileVideo;
    }
}
