/*
 * Each instance is both an ORMLite row of the alphabet table and a Parcelable, so a set read from
 * the database can be put straight into an intent. The parcel holds the id and then the name, and
 * the Parcel constructor must read them in that same order.
 */
package com.jalviro.alphabettutor.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A set of letters. The screens pass it to each other as the intent extra "alphabet".
 */
@DatabaseTable(tableName = "alphabet")
public class Alphabet implements Parcelable {

    /**
     * ORMLite assigns the id when the row is created; until then it keeps the int default of 0.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String name;

    /**
     * ORMLite builds the rows it reads through this no-argument constructor.
     */
    public Alphabet() {
    }

    protected Alphabet(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public long getId() {
        return id;
    }

    public String getCharSetName() {
        return name;
    }

    public void setAlphabetName(String name) {
        this.name = name;
    }

    /**
     * The charset dialog lists sets through an ArrayAdapter, which shows toString().
     */
    @Override
    public String toString() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Alphabet> CREATOR = new Creator<Alphabet>() {
        @Override
        public Alphabet createFromParcel(Parcel in) {
            return new Alphabet(in);
        }

        @Override
        public Alphabet[] newArray(int size) {
            return new Alphabet[size];
        }
    };
}
