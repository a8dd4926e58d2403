/*
 * Reads an opened envelope's result from a JSON argument and shows a title and the amount. On
 * confirm it hands the amount to the activity's caller as RESULT_OK and finishes that activity.
 */
package com.garrilix.feed.chat_group.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.garrilix.common.utils.KeyWordsUtils
import com.garrilix.feed.R
import com.garrilix.feed.chat_group.bean.ChatGroupResultBean
import com.google.gson.Gson

/** An opened envelope's page: its money; 开心收下 hands the money back to the group ("chat_group_get_money"). */
class ChatGroupResultFragment : Fragment(R.layout.fragment_chat_group_result) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The argument must hold the JSON; without it Gson returns null and the next line throws.
        val result = Gson().fromJson(requireArguments().getString("chat_group_take_red_result"), ChatGroupResultBean::class.java)
        // A missing amount is shown and returned as 0.00.
        val money = result.hongbao_money ?: "0.00"
        // Only an is_newer_red of exactly true gets the newcomer title; null or false gets the
        // greeting.
        view.findViewById<TextView>(R.id.tv_result_title).text =
            if (result.is_newer_red == true) "新人${KeyWordsUtils.redPacket()}" else "恭喜发财，大吉大利"
        view.findViewById<TextView>(R.id.tv_result_money).text = "${money}元"
        view.findViewById<View>(R.id.tv_result_ok).setOnClickListener {
            requireActivity().run {
                // The activity carries the result, so the money reaches whoever started that
                // activity for a result.
                setResult(Activity.RESULT_OK, Intent().putExtra("chat_group_get_money", money))
                finish()
            }
        }
    }
}
