/*
 * Reuses the idiom page's layout and replaces its title text; that layout must hold a view with id
 * tv_answer_title, or setting the text fails.
 */
package com.garrilix.answer.mvvm.ui.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.garrilix.answer.R

/** The limited challenge's quiz page: shows its title. */
class AnswerQYActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_answer_idiom_new)
        findViewById<TextView>(R.id.tv_answer_title).text = "限时闯关赛"
    }
}
