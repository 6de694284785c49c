/*
 * Builds a share card for one stored target, loaded by the "targetId" extra, showing its counts,
 * today's date and a pageable background. The user can flip through built-in backgrounds or put a
 * gallery photo first. A share button hides the editing controls, screenshots share_root to
 * external storage, restores the controls, then sends the image to WeChat (1), Weibo (5) or a
 * generic share builder for other codes. The presenter reports location through
 * onLocationSuccess/onLocationFailed and permission denial through onPermissionDenied, which
 * blocks later shares through the permissioned flag.
 */
package com.peltator.daka.ui.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v4.view.ViewPager
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View

import com.cherish.basekit.mvp.factory.CreatePresenter
import com.cherish.sdk.social.SocialHelper
import com.cherish.sdk.social.callback.SocialShareCallback
import com.cherish.sdk.social.entities.WXShareEntity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.peltator.daka.AbsMvpAppCompatActivity
import com.peltator.daka.R
import com.peltator.daka.entity.TargetEntity
import com.peltator.daka.greendao.DaoManager
import com.peltator.daka.ui.adapter.ImagePagerAdapter
import com.peltator.daka.ui.presenter.PresenterShare
import com.peltator.daka.ui.view.ViewShare
import com.peltator.daka.utils.DateUtils
import com.peltator.daka.utils.LocalShareHelper
import com.peltator.daka.utils.ScreenShotUtils
import com.peltator.daka.utils.ToastUtils
import com.peltator.daka.utils.WbShareUtils

import kotlinx.android.synthetic.main.activity_share.*

import java.io.File

/**
 * The presenter named here backs mvpPresenter, which setUpView calls to start the location lookup.
 */
@CreatePresenter(value = PresenterShare::class)
class ShareActivity : AbsMvpAppCompatActivity<ViewShare, PresenterShare>(), ViewShare {

    override fun onLocationSuccess(location: String?) {
        location_tv.text = location
    }

    /**
     * On a failed lookup the location row is removed rather than left empty.
     */
    override fun onLocationFailed() {
        location_tv.visibility = View.GONE
    }

    /**
     * Page order of the pager follows this list. onActivityResult uses the size of 5 to tell
     * whether a picked photo has already been put in front.
     */
    val drawableList: ArrayList<Drawable> by lazy {
        val tempList = ArrayList<Drawable>()
        tempList.add(ContextCompat.getDrawable(this, R.drawable.share_bg_5)!!)
        tempList.add(ContextCompat.getDrawable(this, R.drawable.share_bg_2)!!)
        tempList.add(ContextCompat.getDrawable(this, R.drawable.share_bg_3)!!)
        tempList.add(ContextCompat.getDrawable(this, R.drawable.share_bg_4)!!)
        tempList.add(ContextCompat.getDrawable(this, R.drawable.share_bg_1)!!)
        tempList
    }
    /**
     * Only onPermissionDenied sets this to false, and nothing here sets it back. After one denial,
     * every share attempt just shows the toast.
     */
    var permissioned = true
    lateinit var target: TargetEntity

    override fun getLayoutResId(): Int = R.layout.activity_share

    override fun setUpView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.decorView.systemUiVisibility = 0
        }
        // A missing extra loads id 0. The loaded target is also read later by share for the Weibo
        // text.
        target = DaoManager.getInstance().daoSession.targetEntityDao.load(intent.getLongExtra("targetId",0))
        // The drawable is looked up by name: targetImg "run" resolves to drawable run_projection.
        share_target_iv.setImageResource(resources.getIdentifier("${target.targetImg}_projection", "drawable", packageName))
        share_already_clockin_tv.text = target.alreadyClockInTimes.toString() + "次"
        share_current_record_tv.text = target.currentRecord.toString() + "次"
        // Remaining count is the goal minus the done count, e.g. 30 - 12 shows 18次.
        share_left_times_tv.text = (target.targetClickInTimes - target.alreadyClockInTimes).toString() + "次"
        share_targetName_tv.text = target.targetName
        val ss = SpannableString("${target.alreadyClockInTimes}次")
        // The span covers only the trailing 次. For 12 the digits take indices 0–1, so [2, 3)
        // shrinks 次 to half size.
        ss.setSpan(RelativeSizeSpan(0.5f), target.alreadyClockInTimes.toString().length, target.alreadyClockInTimes.toString().length + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        share_already_clock_tv.text = ss
        // Shows the current date formatted as yyyy.MM.dd.
        share_date.text = DateUtils.dateToStr(DateUtils.getNow(), "yyyy.MM.dd")
        share_exit.setOnClickListener { this@ShareActivity.finish() }
        share_pager.adapter = ImagePagerAdapter(this, drawableList)
        share_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // position is the leftmost visible page. The back arrow dims on the first page,
                // the forward arrow dims on the last page, and both are full on middle pages.
                if (position == 0) {
                    share_page_last.alpha = 0.5f
                } else if (position == drawableList.size - 1) {
                    share_page_next.alpha = 0.5f
                } else {
                    share_page_last.alpha = 1f
                    share_page_next.alpha = 1f
                }
            }

            override fun onPageSelected(position: Int) {

            }

        })
        // Opens the gallery for images only in single-select mode. The pick returns to
        // onActivityResult under CHOOSE_REQUEST.
        share_choose.setOnClickListener {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .scaleEnabled(true)// 裁剪是否可放大缩小图片
                    .imageSpanCount(3)//每行显示个数
                    .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                    .isCamera(false)//是否显示拍照按钮
                    .isZoomAnim(true)
                    .sizeMultiplier(0.5f)
                    .isGif(false)// 是否显示gif图片
                    .forResult(PictureConfig.CHOOSE_REQUEST)
        }
        // The result arrives through the ViewShare callbacks onLocationSuccess or
        // onLocationFailed.
        mvpPresenter.loadLocation()
        // The pager starts on page 0 before any scroll callback fires, so the back arrow is dimmed
        // up front.
        share_page_last.alpha = 0.5f
        share_page_last.setOnClickListener {
            if (share_pager.currentItem != 0) {
                // The guard stops at page 0, so the index never goes below the first page.
                share_pager.setCurrentItem(--share_pager.currentItem, true)
            }
        }
        share_page_next.setOnClickListener {
            // Same guard at the other end: the last index is drawableList.size - 1, which becomes
            // 5 once a photo is added.
            if (share_pager.currentItem != drawableList.size - 1) {
                share_pager.setCurrentItem(++share_pager.currentItem, true)
            }
        }
        // Codes 3 and 11 have no branch of their own in share. They fall to the generic builder,
        // which receives the code through to(way).
        share_qq.setOnClickListener {
            share(3)
        }
        share_weibo.setOnClickListener {
            share(5)
        }
        share_weixin.setOnClickListener {
            share(1)
        }
        share_more.setOnClickListener {
            share(11)
        }
    }

    override fun loadData(savedInstanceState: Bundle?) {

    }

    /*
     * 截屏后分享到指定平台：1 微信，5 微博，其余交给系统分享
     */
    fun share(way: Int) {
        // Without permission the screenshot is never taken.
        if (!permissioned) {
            ToastUtils.showLong("缺少相应权限，请赋予权限后重试")
            return
        }
        // The snapshot must sit between these hide steps and the restore steps below. Moving it
        // would let the buttons into the image, or leave them hidden on screen.
        app_detail_layout.visibility = View.VISIBLE
        share_layout.visibility = View.GONE
        share_exit.visibility = View.GONE
        share_page_last.visibility = View.GONE
        share_page_next.visibility = View.GONE
        share_choose.visibility = View.GONE
        share_divider_larger.visibility = View.GONE
        // Returns the saved image path that every share branch reads.
        var imagePath = ScreenShotUtils.viewShot(share_root, Environment.getExternalStorageDirectory().path + "/daka/share")
        share_layout.visibility = View.VISIBLE
        share_exit.visibility = View.VISIBLE
        app_detail_layout.visibility = View.GONE
        share_page_last.visibility = View.VISIBLE
        share_page_next.visibility = View.VISIBLE
        share_choose.visibility = View.VISIBLE
        share_divider_larger.visibility = View.VISIBLE
        val shareUri: Uri?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0及以上
            shareUri = FileProvider.getUriForFile(this, "com.peltator.daka.fileprovider", File(imagePath))
        } else {
            shareUri = Uri.fromFile(File(imagePath))
        }
        when (way) {
            1 -> {
                // WeChat takes the file path, not the Uri. Success does nothing, and any error
                // shows a short toast.
                SocialHelper.getInstance()
                        .shareWX(this@ShareActivity, object : SocialShareCallback {
                            override fun shareSuccess() {

                            }

                            override fun socialError(errCode: Int, errMsg: String?) {
                                ToastUtils.showShort("分享失败")
                            }

                        }, WXShareEntity.createImageInfo(false, imagePath))
            }
            5 -> {
                // With name 跑步 and count 12 the text reads …坚持跑步打卡第12次了….
                val content = "#日常打卡#我已经在日常打卡App坚持${target.targetName}打卡第${target.alreadyClockInTimes}次了，" +
                        "自律的人更自由，来给我加油吧！\n"
                // Weibo gets the screenshot decoded back into a Bitmap plus the text.
                WbShareUtils()
                        .init(this@ShareActivity)
                        .shareToWeibo(BitmapFactory.decodeFile(imagePath), "分享到：", content)
            }
            else -> {
                LocalShareHelper
                        .getBuilder()
                        .addImageUri(shareUri)
                        .from(this)
                        .to(way)
                        .setFileType("image/*")
                        .launch()
            }
        }
    }

    /**
     * Called through the view interface when permission is refused. It disables sharing for the
     * rest of this activity.
     */
    override fun onPermissionDenied() {
        permissioned = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // activity is non-null only for a successful gallery pick, so the let block below runs
        // only then.
        val activity = when {
            requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK -> this@ShareActivity
            else -> null
        }
        activity?.let {
            // Single-select mode means the first result is the chosen image.
            val picturePath = PictureSelector.obtainMultipleResult(data)[0].path
            val pickedDrawable = BitmapDrawable(BitmapFactory.decodeFile(picturePath))
            // The first pick grows the list from 5 to 6 by inserting in front. Later picks
            // overwrite index 0, so at most one custom photo is kept.
            if (drawableList.size == 5) {
                drawableList.add(0, pickedDrawable)
            } else {
                drawableList[0] = pickedDrawable
            }
            // The adapter is refreshed for the new count or image, then the view jumps to that
            // photo and dims the back arrow, since page 0 is the first.
            activity.share_pager.adapter?.notifyDataSetChanged()
            activity.share_pager.setCurrentItem(0, true)
            share_page_last.alpha = 0.5f
        }
    }
}
