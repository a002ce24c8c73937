/*
 * A pause dialog that offers to continue or finish training. It inflates its layout, sizes its
 * window to wrap its content, and forwards a tap on either option to the optional listener,
 * passing itself so the caller can dismiss it.
 */
package com.talsaro.fitness.aicoach.customtrain

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talsaro.sport.aicoach.R

class TrainSuspendDialog(val mContext: Context): Dialog(mContext), View.OnClickListener {

    /**
     * These views are bound in onCreate, so reading them before the dialog is first shown throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mSuspendTitle: TextView
    private lateinit var mContinueTraining: TextView
    private lateinit var mFinishTraining: TextView

    var listener: OnClickListener? = null

    interface OnClickListener {
        fun onContinueTraining(dialog: TrainSuspendDialog)
        fun onFinishTraining(dialog: TrainSuspendDialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_custom_train_suspend)
        window!!.attributes = window!!.attributes.apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        mSuspendTitle = findViewById(R.id.suspend_title)
        mContinueTraining = findViewById(R.id.continue_training)
        mFinishTraining = findViewById(R.id.finish_training)

        mContinueTraining.setOnClickListener(this)
        mFinishTraining.setOnClickListener(this)
    }

    /**
     * A tap on any other view, or a tap made while no listener is set, does nothing, and neither
     * choice dismisses the dialog by itself.
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.continue_training -> listener?.onContinueTraining(this)
            R.id.finish_training -> listener?.onFinishTraining(this)
        }
    }
}
