/*
 * Holds one result row, a word with its length and score, so it can pass between Android
 * components inside a Parcel.
 */
package com.quavevel.android.wordapplib;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the result list: the word with its length and score.
 */
public class WordWrap implements Parcelable {
	public String word;
	public int len;
	public int score;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(word);
		out.writeInt(len);
		out.writeInt(score);
	}

	public static final Parcelable.Creator<WordWrap> CREATOR = new Parcelable.Creator<WordWrap>() {
		// Reads the fields in the order writeToParcel wrote them, the string and then the two
		// ints, so changing one order without the other misreads the row.
		public WordWrap createFromParcel(Parcel in) {
			WordWrap w = new WordWrap();
			w.word = in.readString();
			w.len = in.readInt();
			w.score = in.readInt();
			return w;
		}

		public WordWrap[] newArray(int size) {
			return new WordWrap[size];
		}
	};
}
