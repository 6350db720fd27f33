package yw.wemet.ngageapp.doodleplus;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describes one asset with a numeric id, several file paths, description and tandc text, publish
 * and auto_download ints, and a contextual type with optional text. It implements Parcelable so it
 * can be passed between Android components, and CREATOR rebuilds instances from a Parcel. The
 * Parcel constructor and writeToParcel must handle the fields in the same order.
 */
public class LocalAssetsData implements Parcelable {

	private int localasset_id;
	private String localasset_path;
	private String localasset_thumb;
	private String description;
	private String tandc;
	private String zip_path;
	private int publish;
	private int auto_download;
 	private String localasset_localpath;
     private int contextualText_type;
     private String contextualData;
 

    public String getLocalasset_localpath() {
        return localasset_localpath;
    }

    public void setLocalasset_localpath(String localasset_localpath) {
        this.localasset_localpath = localasset_localpath;
    }
    

    public int getContextualText_type() {
        return contextualText_type;
    }

    public void setContextualText_type(int contextualText_type) {
        this.contextualText_type = contextualText_type;
    }

    public String getContextualData() {
        return contextualData;
    }

    public void setContextualData(String contextualData) {
        this.contextualData = contextualData;
    }
    
    
    /**
     * Type codes 1 to 4 for contextualText_type. They are static but not final, so reassigning one
     * changes what the no-argument constructor stores in later objects.
     */
    public static int TYPE_CONTEXTUAL_MASK = 1;
    public static int TYPE_CONTEXTUAL_TEXT = 2;
    public static int TYPE_CONTEXTUAL_WEATHER_TEMERATURE = 3;
    public static int TYPE_CONTEXTUAL_STATUS = 4;


     /**
      * Defaults the contextual type to TYPE_CONTEXTUAL_MASK; every other field keeps its Java
      * default of null or zero.
      */
     public LocalAssetsData() {
          contextualText_type = TYPE_CONTEXTUAL_MASK;
     }
     
     
     /**
      * Stores the given type code without checking it against the TYPE_CONTEXTUAL constants.
      */
     public LocalAssetsData(int mContextualData) {
          contextualText_type = mContextualData;

     }
     
     public LocalAssetsData(int mContextualData, String mContextualText) {
          contextualText_type = mContextualData;
          contextualData = mContextualText;

     }

     /**
      * Reads in write order: the id, then path, thumb, description, tandc and zip path; then
      * publish, auto_download and the contextual type as ints; then contextualData and finally
      * localasset_localpath. A field added to only this constructor or only writeToParcel shifts
      * every later read and corrupts the object.
      */
     public LocalAssetsData(Parcel in){
        localasset_id = in.readInt();
        localasset_path = in.readString();
        localasset_thumb = in.readString();
        description = in.readString();
        tandc = in.readString();
        zip_path = in.readString();
        publish = in.readInt();
        auto_download = in.readInt();
        contextualText_type = in.readInt();
        contextualData = in.readString();
        localasset_localpath = in.readString();
     }
     
     /**
      * Android looks up this static field by name to unmarshal the class, and newArray returns an
      * array of nulls of the given size.
      */
     public static final Creator<LocalAssetsData> CREATOR = new Creator<LocalAssetsData>() {
         @Override
         public LocalAssetsData createFromParcel(Parcel in) {
             return new LocalAssetsData(in);
         }

         @Override
         public LocalAssetsData[] newArray(int size) {
             return new LocalAssetsData[size];
         }
     };
     
     
     

	public int getLocalasset_id() {
		return localasset_id;
	}

	public void setLocalasset_id(int localasset_id) {
		this.localasset_id = localasset_id;
	}

	public String getLocalasset_path() {
		return localasset_path;
	}

	public void setLocalasset_path(String localasset_path) {
		this.localasset_path = localasset_path;
	}

	public String getLocalasset_thumb() {
		return localasset_thumb;
	}

	public void setLocalasset_thumb(String localasset_thumb) {
		this.localasset_thumb = localasset_thumb;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTandc() {
		return tandc;
	}

	public void setTandc(String tandc) {
		this.tandc = tandc;
	}

	public String getZip_path() {
		return zip_path;
	}

	public void setZip_path(String zip_path) {
		this.zip_path = zip_path;
	}

	public int getPublish() {
		return publish;
	}

	public void setPublish(int publish) {
		this.publish = publish;
	}

	public int getAuto_download() {
		return auto_download;
	}

	public void setAuto_download(int auto_download) {
		this.auto_download = auto_download;
	}

	/**
	 * Zero declares that the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel destinationParcel, int flags) {
		// same order as read in LocalAssetsData(Parcel)
		destinationParcel.writeInt(localasset_id);
		destinationParcel.writeString(localasset_path);
		destinationParcel.writeString(localasset_thumb);
		destinationParcel.writeString(description);
		destinationParcel.writeString(tandc);
		destinationParcel.writeString(zip_path);
		destinationParcel.writeInt(publish);
		destinationParcel.writeInt(auto_download);
        destinationParcel.writeInt(contextualText_type);
		destinationParcel.writeString(contextualData);
        destinationParcel.writeString(localasset_localpath);
    }
}
