/*
 * Runs the first-launch guide: a ViewPager2 of three pages with matching dot indicators and a
 * continue button. onCreate sets the app's initialized flag, runs the launch and signature guards,
 * and starts cloud theme loading and the update check. initViews binds the pager, indicators and
 * button. initData then records the first-open flag and the current version code, fills the
 * adapter and selects the starting indicator. GuidePagerAdapter uses each item's integer as its
 * view type, so that value alone decides which layout and holder a page gets and how
 * onBindViewHolder fills it.
 */
package fonts.keyboard.fontboard.stylish.home

import app.ui.actions.PrimaryClickListener
import app.base.LoadableActivity
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.media3.common.m_2
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.listener.ColorResolver
import com.google.android.lib.core.AppContext
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.base.FontsKeyboardApp
import fonts.keyboard.fontboard.stylish.common.utils.CollectionUtils
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils
import fonts.keyboard.fontboard.stylish.home.fragment.CloudThemeRepo
import fonts.keyboard.fontboard.stylish.view.CustomFrameLayout
import guard.LaunchGuard
import albedor.AppSession
import app.signature.verify.SignatureVerifier
import storage.Analytics
import app.util2.EntityDbHelper

class GuideActivity : LoadableActivity() {

    lateinit var viewPager: ViewPager2
    /**
     * Indexed by pager position, so indicators[i] marks page i as selected; initData relies on
     * this order matching the adapter items.
     */
    lateinit var indicators: Array<TextView>
    lateinit var continueView: View
    lateinit var continueText: TextView

    override fun getLayoutId(): Int {
        return R.layout.activity_guide_layout
    }

    companion object{
        /**
         * Page the pager opens on; 0 selects the first guide page and the first indicator.
         */
        const val DEFAULT_INDEX = 0
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so the flag is already true while the base class runs its own
        // setup.
        FontsKeyboardApp.initialized = true
        super.onCreate(savedInstanceState)
        LaunchGuard.guard(this)
        SignatureVerifier.verifySignature(this)
        // Both cloud theme calls pass null, so neither gets a completion callback from here.
        CloudThemeRepo.loadCloudThemes(null)
        CloudThemeRepo.checkThemesUpdate(null)
    }
    override fun initViews() {
         viewPager = findViewById(R.id.view_pager)
         val indicatorOne: TextView = findViewById(R.id.indicate_tv1)
         val indicatorTwo: TextView = findViewById(R.id.indicate_tv2)
         val indicatorThree: TextView = findViewById(R.id.indicate_tv3)
         // Only three pages are shown, so the fourth indicator is hidden and left out of the
         // indicators array.
         findViewById<View>(R.id.indicate_tv4).visibility = View.GONE
        indicators = arrayOf(indicatorOne, indicatorTwo, indicatorThree)
        continueView = findViewById(R.id.continue_cs)
        val viewPagerLayout: CustomFrameLayout = findViewById(R.id.view_pager_fl)
        continueText = findViewById(R.id.continue_tv)

    }


    override fun initData() {
        val session: AppSession = AppSession.instance
        session.apply {
            // Defaults to true, so a fresh install reads isFirst = true; storing false right after
            // means every later launch reads false.
            isFirst = Analytics.getBoolean(AppContext.a(),
                "first_open", true)
            if (isFirst) {
                Analytics.putBoolean(AppContext.a(),
                    "first_open", false)
            }
        }
        val versionCode = CollectionUtils.getAppVersionCode(this)

        // The -1 default never equals a real version code, so the first run always stores it;
        // later runs write only when the installed version changes.
        if (versionCode != Analytics.getLong(this,
                "first_open_code", -1L)) {
            Analytics.putLong(this,
                "first_open_code",
                versionCode)
        }
        continueView.setOnClickListener(PrimaryClickListener(this, 4))

        // items is assigned before the values are added; it is the same list object, so the
        // adapter sees [1, 2, 3] and getItemCount returns 3.
        viewPager.adapter = GuidePagerAdapter().apply {
            val list = ArrayList<Int>()
            items = list
            list.add(1)
            list.add(2)
            list.add(3)

        }
        viewPager.currentItem = DEFAULT_INDEX
        // Marks only the indicator whose index equals the current page; with DEFAULT_INDEX 0,
        // indicatorOne is selected and the other two are cleared.
        viewPager?.currentItem?.let { index ->
            for (indexFor in indicators.indices) {
                indicators[indexFor].isSelected = index == indexFor
            }
        }
        // Registered after the initial indicator pass, so that first selection is made here rather
        // than by the callback.
        viewPager.registerOnPageChangeCallback(GuidePageChangeListener(this))

    }

    /**
     * Item values double as view types: 1, 2 and 3 map to the first three guide layouts, and any
     * other value falls to the fourth layout.
     */
    class GuidePagerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        lateinit var items: ArrayList<Int>
        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                1 -> {
                    GuideOneViewHolder(
                        m_2.e(
                            parent,
                            R.layout.item_guide_one_layout,
                            parent,
                            false
                        )
                    )
                }

                2 -> {
                    GuideTwoViewHolder(
                        m_2.e(
                            parent,
                            R.layout.item_guide_two_layout,
                            parent,
                            false
                        )
                    )
                }

                3 -> {
                    GuideThreeViewHolder(
                        m_2.e(parent, R.layout.item_guide_three_layout, parent, false)
                    )
                }
                else -> {
                    GuideFourViewHolder(
                        m_2.e(parent, R.layout.item_guide_four_layout, parent, false)
                    )
                }
            }
        }

        /**
         * Returns the stored value itself, so the list [1, 2, 3] gives types 1, 2 and 3 at
         * positions 0, 1 and 2. The fourth-layout branch is reachable only if another value is put
         * in items.
         */
        override fun getItemViewType(position: Int): Int {
            return items[position]
        }


        /**
         * Common base for every holder this adapter creates, which lets onBindViewHolder cast once
         * and then branch on the concrete type.
         */
        open class GuideViewHolder(view: View) : RecyclerView.ViewHolder(view)
        class GuideOneViewHolder(view: View) : GuideViewHolder(view) {
            val titleText: TextView = view.findViewById(R.id.content_tv1)
            val subtitleText: TextView = view.findViewById(R.id.content_tv2)
            val lineOneText: TextView = view.findViewById(R.id.tv_1)
            val lineTwoText: TextView = view.findViewById(R.id.tv_2)
            val lineThreeText: TextView = view.findViewById(R.id.tv_3)
            val lineFourText: TextView = view.findViewById(R.id.tv_4)
            val lineFiveText: TextView = view.findViewById(R.id.tv_5)
            val spaceView: View = view.findViewById(R.id.tv_space4)
            val lineFiveView: View = view.findViewById(R.id.tv_5_cs)
        }

        class GuideTwoViewHolder(view: View) : GuideViewHolder(view) {
            val titleText: TextView = view.findViewById(R.id.content_tv1)
            val subtitleText: TextView = view.findViewById(R.id.content_tv2)
        }
        class GuideThreeViewHolder(view: View) : GuideViewHolder(view) {
            val titleText: TextView = view.findViewById(R.id.content_tv1)
            val subtitleText: TextView = view.findViewById(R.id.content_tv2)
        }
        class GuideFourViewHolder(view: View) : GuideViewHolder(view) {
            @JvmField val contentText: TextView = view.findViewById(R.id.content_tv)

        }



        /**
         * The whole bind runs inside a try with an empty catch, so any exception leaves that page
         * only partly filled instead of crashing the pager.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as GuideViewHolder).apply {
                try {
                    if (this is GuideOneViewHolder) {

                        val title = titleText.context.getString(R.string.guide_title_one)
                        // When LocaleUtils.isLanguage matches, the title is shrunk to the sp_30
                        // dimension. It is applied as COMPLEX_UNIT_PX because
                        // getDimensionPixelSize has already converted it to pixels.
                        if (LocaleUtils.isLanguage(titleText.context, "")) {
                            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                titleText.context.resources.getDimensionPixelSize(R.dimen.sp_30)
                                    .toFloat()
                            )
                        }
                        if (title.contains("\n")) {
                            // java.lang.String.split takes a regex and drops trailing empty parts.
                            // "Hello\nWorld" gives ["Hello", "World"] and shows the subtitle, but
                            // "Hello\n" gives ["Hello"], so the size check hides the subtitle.
                            val titles = (title as java.lang.String).split("\n")
                            titleText.text = titles[0]
                            if(titles.size>1) {
                                subtitleText.text = titles[1]
                                subtitleText.visibility = View.VISIBLE
                            } else {
                                subtitleText.visibility = View.GONE
                            }
                        } else {
                            titleText.text = title
                            subtitleText.visibility = View.GONE
                        }
                        // Each agreement line is built by joining its resource text with
                        // EntityDbHelper.decodeString pieces.
                        lineTwoText.text = EntityDbHelper.decodeString("", "")+titleText.context.getString(R.string.agree_item_two)
                        lineOneText.text = EntityDbHelper.decodeString("", "")
                        lineThreeText.text =titleText.context.getString(R.string.agree_item_three)+EntityDbHelper.decodeString("", "")
                        lineFourText.text = EntityDbHelper.decodeString("", "")+titleText.context.getString(R.string.agree_item_four)+ EntityDbHelper.decodeString("", "")
                        lineFiveText.text = EntityDbHelper.decodeString("", "")+titleText.context.getString(R.string.agree_item_five)+ EntityDbHelper.decodeString("", "")

                        // Despite its name, this holds the screen height in dp, not an
                        // orientation.
                        val currentOrientation: Int = itemView.context.resources.configuration.screenHeightDp
                        EntityDbHelper.decodeString("", "")

                        // A height of 600 dp or less hides the fifth line and its spacer, so 592
                        // dp hides them and 800 dp shows them.
                        if(currentOrientation <= 600){
                            lineFiveView.visibility = View.GONE
                            spaceView.visibility = View.GONE
                        } else {
                            lineFiveView.visibility = View.VISIBLE
                            spaceView.visibility = View.VISIBLE
                        }

                    } else if (this is GuideTwoViewHolder) {
                        val title = titleText.context.getString(R.string.guide_title_three)
                        // This page has no size check: a title without a newline makes titles[1]
                        // throw, the surrounding catch absorbs it, and the subtitle keeps its
                        // layout text.
                        val titles = (title as java.lang.String).split("\n")
                        titleText.text = titles[0]
                        subtitleText.text = titles[1]
                    } else if (this is GuideThreeViewHolder) {
                        val title = titleText.context.getString(R.string.guide_title_four)
                        val titles = (title as java.lang.String).split("\n")

                        // With a single part the subtitle is hidden; with two or more, only the
                        // first two are shown.
                        if(titles.size > 1){
                            titleText.text = titles[0]
                            subtitleText.text =  titles[1]
                        } else {
                            titleText.text = titles[0]
                            subtitleText.visibility = View.GONE
                        }
                    } else if (this is GuideFourViewHolder) {
                        val text4 = contentText.context.getString(R.string.user_agree_protocol)
                        val text5 = contentText.context.getString(R.string.privacy_policy)
                        // agree_protocol is formatted with the two link texts inserted into it.
                        val content = contentText.context.getString(R.string.agree_protocol, text4, text5)
                        EntityDbHelper.decodeString("", "")
                        EntityDbHelper.decodeString("", "")
                        val protocolString = content.replace(EntityDbHelper.decodeString("", ""), " ")
                        val orString = protocolString.replace(EntityDbHelper.decodeString("", ""), " ")

                        // The offsets come from content and protocolString but are applied to
                        // orString, so they line up only while each replace leaves the string
                        // length unchanged. startText is one past the last marker in content.
                        val startText = content.lastIndexOf(EntityDbHelper.decodeString("", "")) + 1
                        val endText = protocolString.lastIndexOf(EntityDbHelper.decodeString("", ""))

                        val span = SpannableString(orString)
                        // The span gets the holder and the substring between the two offsets,
                        // which is the linked text.
                        val userClickSpan: PolicyLinkSpan3 =
                            PolicyLinkSpan3(this,
                                orString.substring(startText,endText)
                            )
                        // The click span and the accent color span cover the same range, so the
                        // tappable text is the coloured text.
                        span.setSpan(userClickSpan,startText,
                            endText,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        span.setSpan(
                            ForegroundColorSpan(
                                ColorResolver.getColor(contentText.context, R.color.colorAccent)
                            ), startText, endText,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        contentText.text = span
                        // LinkMovementMethod routes taps on the TextView to the clickable spans in
                        // its text.
                        contentText.movementMethod = LinkMovementMethod.getInstance()
                    }
                } catch (ignored: Exception) {
                }
            }
        }



    }
}
