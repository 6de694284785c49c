/*
 * Opens ShareActivity for a weekly target with 12 of 30 clock-ins done and a record of 3, and
 * checks the card, its background pager and the share buttons. With permissions granted, a fake
 * location and a fake geocoder, the card shows a place line. Each share button writes a PNG
 * screenshot under daka/share in external storage, and the more button sends it through a chooser
 * with a FileProvider uri. Refused permissions hide the place line and block sharing; compression
 * and picking a background are checked too.
 */
package com.peltator.daka

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Environment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import com.peltator.daka.entity.TargetEntity
import com.peltator.daka.ui.activity.ShareActivity
import com.peltator.daka.utils.DateUtils
import com.peltator.daka.utils.ScreenShotUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Locale

/**
 * Native graphics make drawing and bitmap compression real, which the screenshot files and the
 * size checks depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShareTest : AppTest() {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Storage covers the screenshot files and location covers the place line; the first and last
     * tests grant all four.
     */
    private val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    private val shareFolder get() = File(Environment.getExternalStorageDirectory(), "daka/share")

    private fun target(): TargetEntity = saveTarget("跑步", 1, listOf("0"), target = 30, img = "paobu").apply {
        alreadyClockInTimes = 12; currentRecord = 3; dao.update(this)
    }

    private fun share(target: TargetEntity): ShareActivity = Screens.open(
            Intent(app, ShareActivity::class.java).putExtra("targetId", target.targetId))

    private fun ShareActivity.pager() = findViewById<ViewPager>(R.id.share_pager)

    /** The device's geocoder, that knows one place. */
    @Implements(Geocoder::class)
    class OnePlaceGeocoder {
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int) =
                listOf(Address(Locale.CHINA).apply { locality = "杭州市"; subLocality = "西湖区"; featureName = "断桥" })
    }

    @Test
    @Config(shadows = [OnePlaceGeocoder::class])
    fun cardShowsTheTargetAndEachButtonSharesAScreenshot() {
        shadowOf(app).grantPermissions(*permissions)
        // A last known GPS fix gives the screen a location to geocode.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 30.26; longitude = 120.14 })
        val share = share(target())

        assertEquals("跑步", share.text(R.id.share_targetName_tv))
        // The 18 left is the target of 30 less the 12 done, and the 3 is currentRecord.
        assertEquals(listOf("12次", "12次", "3次", "18次"), listOf(R.id.share_already_clock_tv, R.id.share_already_clockin_tv,
                R.id.share_current_record_tv, R.id.share_left_times_tv).map { share.text(it) })
        assertEquals(DateUtils.dateToStr(DateUtils.getNow(), "yyyy.MM.dd"), share.text(R.id.share_date))
        assertNotNull(share.findViewById<ImageView>(R.id.share_target_iv).drawable)
        assertEquals("杭州市 西湖区 断桥附近", share.text(R.id.location_tv))
        assertEquals(5, share.pager().adapter!!.count)
        // On the first of the five pages, the previous-page button is dimmed to half alpha.
        assertEquals(0.5f, share.findViewById<View>(R.id.share_page_last).alpha)
        share.findViewById<View>(R.id.share_page_next).performClick()
        Screens.settle()
        assertEquals(1, share.pager().currentItem)
        share.findViewById<View>(R.id.share_page_last).performClick()
        Screens.settle()
        assertEquals(0, share.pager().currentItem)

        share.findViewById<View>(R.id.share_more).performClick()
        // A chooser intent wraps the actual send intent, which carries the image uri.
        val chooser = Screens.started()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val image = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.peltator.daka.fileprovider", image.authority)
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // Exactly one file exists by now, and the shared uri points at it.
        val shot = shareFolder.listFiles()!!.single()
        assertTrue(shot.name.endsWith(".png") && image.path!!.endsWith(shot.name))
        assertEquals(View.VISIBLE, share.findViewById<View>(R.id.share_layout).visibility)
        assertEquals(View.GONE, share.findViewById<View>(R.id.app_detail_layout).visibility)

        share.findViewById<View>(R.id.share_qq).performClick()
        assertEquals(Intent.ACTION_CHOOSER, Screens.started().action)
        share.findViewById<View>(R.id.share_weixin).performClick()
        // The weixin button ends in a failure toast, yet its screenshot is still written, as the
        // count of four files shows.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast())
        share.findViewById<View>(R.id.share_weibo).performClick()
        assertEquals(4, shareFolder.listFiles()!!.size)
    }

    @Test
    fun refusedPermissionsHideTheLocationAndStopSharing() {
        val share = share(target())
        // The permission request ShareActivity made on opening is answered with every permission
        // denied.
        val request = shadowOf(share).lastRequestedPermission
        share.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        Screens.settle()

        assertEquals(View.GONE, share.findViewById<View>(R.id.location_tv).visibility)
        // Started intents are cleared so that the null check below sees only what the more button
        // starts.
        shadowOf(app).clearNextStartedActivities()
        share.findViewById<View>(R.id.share_more).performClick()
        assertEquals("缺少相应权限，请赋予权限后重试", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(!shareFolder.exists())
    }

    @Test
    fun anImageOverTheSizeLimitIsCompressedUnderIt() {
        // Seeded noise makes the bitmap hard to compress and the result repeatable; the OR sets
        // full alpha on every pixel.
        val noise = java.util.Random(1)
        val image = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).apply {
            for (x in 0 until 300) for (y in 0 until 300) setPixel(x, y, noise.nextInt() or 0xFF000000.toInt())
        }
        // The second argument is a limit in KB, as the two results show: over 100 KB when 1000 is
        // allowed, and at most 100 KB when 100 is.
        assertTrue(ScreenShotUtils.bitmap2Bytes(image, 1000).size / 1024 > 100)
        assertTrue(ScreenShotUtils.bitmap2Bytes(image, 100).size / 1024 <= 100)
    }

    @Test
    fun aPickedPictureBecomesTheFirstBackground() {
        shadowOf(app).grantPermissions(*permissions)
        val share = share(target())
        val picture = File(app.cacheDir, "picked.png")
        picture.outputStream().use { Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }

        // The second pick replaces the first: the pager stays at 6 pages, the 5 built-in plus the
        // picture, and shows the picture first.
        repeat(2) {
            share.findViewById<View>(R.id.share_choose).performClick()
            val pick = shadowOf(share).nextStartedActivityForResult
            assertEquals(Intent.ACTION_PICK, pick.intent.action)
            shadowOf(share).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
            Screens.settle()
            assertEquals(6, share.pager().adapter!!.count)
            assertEquals(0, share.pager().currentItem)
        }
    }
}
