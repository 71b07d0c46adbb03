/*
 * Each instance is both an ORMLite row of the letter table and a Parcelable. writeToParcel and the
 * Parcel constructor handle the same six fields in the same order: id, stroke data, picture,
 * resolution, info and set. A field added to one must be added to the other at the same place.
 */
package com.jalviro.alphabettutor.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One letter of an alphabet: its strokes as PathRecorder JSON, a picture of it, the "WxH"
 * resolution it was drawn at and an optional info text.
 */
@DatabaseTable(tableName = "letter")
public class Letter implements Parcelable {

    /**
     * Assigned by the database on insert; 0 until then.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String charData;

    /**
     * BYTE_ARRAY stores the picture bytes as a raw blob column.
     */
    @DatabaseField(dataType = DataType.BYTE_ARRAY)
    private byte[] imageData;

    @DatabaseField
    private String resolution;

    // AlphabetTutorDBHelper.onUpgrade adds this column as "info".
    @DatabaseField(columnName = "info")
    private String letterInfo;

    // AlphabetManager.getAllLetters queries this column by name.
    @DatabaseField(foreign = true, columnName = "alphabet_id")
    private Alphabet alphabet;

    public Letter() {
    }

    protected Letter(Parcel in) {
        id = in.readInt();
        charData = in.readString();
        // createByteArray pairs with writeByteArray and gives back null when a null array was
        // written.
        imageData = in.createByteArray();
        resolution = in.readString();
        letterInfo = in.readString();
        // The set is a nested Parcelable, so a class loader is needed to find its CREATOR.
        alphabet = in.readParcelable(Alphabet.class.getClassLoader());
    }

    public long getId() {
        return id;
    }

    public String getCharData() {
        return charData;
    }

    public void setLetterData(String charData) {
        this.charData = charData;
    }

    public byte[] getImageData() {
        return imageData;
    }

    public void setImageData(byte[] imageData) {
        this.imageData = imageData;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getLetterInfo() {
        return letterInfo;
    }

    public void setLetterInfo(String letterInfo) {
        this.letterInfo = letterInfo;
    }

    public void setAlphabet(Alphabet alphabet) {
        this.alphabet = alphabet;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(charData);
        dest.writeByteArray(imageData);
        dest.writeString(resolution);
        dest.writeString(letterInfo);
        // writeParcelable also accepts a null set, which readParcelable then returns as null.
        dest.writeParcelable(alphabet, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Letter> CREATOR = new Creator<Letter>() {
        @Override
        public Letter createFromParcel(Parcel in) {
            return new Letter(in);
        }

        @Override
        public Letter[] newArray(int size) {
            return new Letter[size];
        }
    };
}
