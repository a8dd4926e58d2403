/*
 * Works through the CalendarContract provider and needs both read and write calendar permission.
 * isRemindOn checks that an undeleted event with the title exists. setRemind either deletes every
 * event with that title, or inserts a recurring event into the first calendar found, plus an alert
 * at its start.
 */
package com.garrilix.walk.utils

import android.Manifest
import android.app.Activity
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import android.provider.CalendarContract.Reminders
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.garrilix.common.utils.CommonTextUtil
import java.util.Calendar
import java.util.TimeZone

/** The daily sign-in reminder: an event repeating every day at 9:00 in the phone's calendar, known by its title. */
class CalendarRemindUtil {

    fun isRemindOn(context: Context): Boolean {
        if (!granted(context)) return false
        // A null cursor, like a missing permission, reads as off.
        return context.contentResolver.query(
            Events.CONTENT_URI, arrayOf(Events._ID), "${Events.TITLE} = ? AND ${Events.DELETED} = 0", arrayOf(title()), null
        )?.use { it.count > 0 } ?: false
    }

    /** Without the calendar permissions it asks for them, with [requestCode] as the request code, and changes nothing. */
    fun setRemind(requestCode: Int, activity: Activity, on: Boolean) {
        if (!granted(activity)) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, requestCode)
            return
        }
        val resolver = activity.contentResolver
        if (!on) {
            // Turning off removes every event that carries the title, however many there are.
            resolver.delete(Events.CONTENT_URI, "${Events.TITLE} = ?", arrayOf(title()))
            return
        }
        // With no calendar on the device, nothing is inserted and no error is raised.
        val calendarId = resolver.query(Calendars.CONTENT_URI, arrayOf(Calendars._ID), null, null, null)
            ?.use { if (it.moveToFirst()) it.getLong(0) else null } ?: return
        val start = Calendar.getInstance().apply {
            // Tomorrow at 9:00:00.000 local time: a call at 20:15 on the 3rd starts on the 4th at
            // 9:00.
            add(Calendar.DAY_OF_YEAR, 1)
            set(Calendar.HOUR_OF_DAY, 9)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val event = ContentValues().apply {
            put(Events.CALENDAR_ID, calendarId)
            put(Events.TITLE, title())
            put(Events.DESCRIPTION, "今天还没签到，快来领取奖励")
            put(Events.DTSTART, start.timeInMillis)
            // The recurring event gets a DURATION (10 minutes, in RFC 5545 form) alongside the
            // RRULE instead of an end time.
            put(Events.DURATION, "PT10M")
            put(Events.RRULE, "FREQ=DAILY")
            put(Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
            put(Events.HAS_ALARM, 1)
        }
        val eventUri = resolver.insert(Events.CONTENT_URI, event) ?: return
        resolver.insert(Reminders.CONTENT_URI, ContentValues().apply {
            put(Reminders.EVENT_ID, ContentUris.parseId(eventUri))
            // Zero minutes before the start means the alert fires at 9:00 itself.
            put(Reminders.MINUTES, 0)
            put(Reminders.METHOD, Reminders.METHOD_ALERT)
        })
    }

    private fun granted(context: Context) =
        PERMISSIONS.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    /**
     * Insert, lookup and delete all match on this exact text, so changing it leaves events made
     * earlier unmatched.
     */
    private fun title() = "${CommonTextUtil.appName()}签到提醒"

    companion object {
        val shared = CalendarRemindUtil()
        private val PERMISSIONS = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
    }
}
