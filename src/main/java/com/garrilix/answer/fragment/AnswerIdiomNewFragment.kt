/*
 * Inflates a layout whose root must be a TextView, or the cast throws, and sets that view's text;
 * false is passed because the fragment manager attaches the view.
 */
package com.garrilix.answer.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.garrilix.answer.R

/** The idiom quiz page: shows its title. */
class AnswerIdiomNewFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        (inflater.inflate(R.layout.fragment_answer_idiom_new, container, false) as TextView).apply { text = "成语答题" }
}
