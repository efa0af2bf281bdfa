/*
 * Carries four boolean switches as a Parcelable, built through a mutable Builder. writeToParcel
 * stores each flag as the int 1 or 0, and CREATOR reads them back as nonzero checks. The reads
 * follow the constructor's argument order, so writes and reads must stay in the same sequence when
 * a flag is added.
 */
package com.renravik.drivers.model

import android.os.Parcel
import android.os.Parcelable

data class QuestionnaireForCodeConfiguration(
    val startActivity: Boolean,
    val closeFragment: Boolean,
    val clearCheckout: Boolean,
    val canBeSameAsCurrent: Boolean
): Parcelable {
    class Builder {
        var startActivity = true
        var closeFragment = true
        var clearCheckout = true
        /**
         * This is the only default that is false, so an untouched Builder yields true, true, true,
         * false.
         */
        var canBeSameAsCurrent = false

        fun build(): QuestionnaireForCodeConfiguration {
            return QuestionnaireForCodeConfiguration(
                startActivity,
                closeFragment,
                clearCheckout,
                canBeSameAsCurrent
            )
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt((if (startActivity) 1 else 0))
        dest.writeInt((if (closeFragment) 1 else 0))
        dest.writeInt((if (clearCheckout) 1 else 0))
        dest.writeInt((if (canBeSameAsCurrent) 1 else 0))
    }

    companion object CREATOR : Parcelable.Creator<QuestionnaireForCodeConfiguration> {
        override fun createFromParcel(source: Parcel) = QuestionnaireForCodeConfiguration(
            source.readInt() != 0,
            source.readInt() != 0,
            source.readInt() != 0,
            source.readInt() != 0
        )

        override fun newArray(size: Int) = arrayOfNulls<QuestionnaireForCodeConfiguration>(size)
    }
}
