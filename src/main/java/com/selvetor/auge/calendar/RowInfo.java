package com.selvetor.auge.calendar;

public final class RowInfo {
    private final int mType;
    private final int mIndex;

    /** Day header; the index points into the model's days. */
    public static final int TYPE_DAY = 0;
    /** Event row; the index points into the model's events. */
    public static final int TYPE_MEETING = 1;
    /** Row of a day without events; the index points into the model's days. */
    public static final int TYPE_MEETING_EMPTY = 2;

    public static final RowInfo.Companion Companion = new RowInfo.Companion();

    public RowInfo(int mType, int mIndex) {
        this.mType = mType;
        this.mIndex = mIndex;
    }

    public final int getIndex() {
        return mIndex;
    }

    public final int getType() {
        return mType;
    }

    @Override
    public boolean equals(Object other) {
        // Two rows are equal only when both type and index match.
        return this == other ? true : (!(other instanceof RowInfo) ? false : (this.mType != ((RowInfo) other).mType ? false : this.mIndex == ((RowInfo) other).mIndex));
    }

    @Override
    public String toString() {
        return "RowInfo(mType=" + this.mType + ", mIndex=" + this.mIndex + ')';
    }

    @Override
    public int hashCode() {
        // Integer.hashCode returns the value itself, so type 2 and index 5 hash to 2 * 31 + 5 =
        // 67.
        int result = Integer.hashCode(this.mType);
        result = result * 31 + Integer.hashCode(this.mIndex);
        return result;
    }



    public static final class Companion {
        private Companion() {
        }
    }
}
