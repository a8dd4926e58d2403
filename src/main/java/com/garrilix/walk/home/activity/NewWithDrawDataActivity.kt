/*
 * Fetches the records from /withdraw/records and shows each one as a plain text row in a ListView,
 * built from its money, account and time fields. The tvEmpty view is shown whenever the list has
 * no rows.
 */
package com.garrilix.walk.home.activity

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.garrilix.common.utils.ToastUtils
import com.garrilix.common.network.ApiClient
import com.garrilix.walk.R
import com.google.gson.JsonObject
import unnamed.DateUtils

/** The user's withdrawals from the server, newest first. */
class NewWithDrawDataActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdraw_data)
        findViewById<View>(R.id.ivBack).setOnClickListener { finish() }
        val listView = findViewById<ListView>(R.id.listView)
        listView.emptyView = findViewById(R.id.tvEmpty)
        // On a null result the message is toasted, and the list still gets an adapter over an
        // empty list, so the empty view appears.
        ApiClient.request("/withdraw/records", Array<JsonObject>::class.java) { data, msg ->
            if (data == null) ToastUtils.showToast(msg)
            listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, data.orEmpty().map {
                "${it["money"].asString}元 提现到${it["account"].asString}  ${DateUtils.format(it["time"].asLong, DateUtils.DATE_FORMAT)}"
            })
        }
    }
}
