/*
 * Lets the user pick a location from a country, province and city tree and returns the choice as
 * string extras on a RESULT_OK intent. The tree is built off the main thread, then shown one level
 * at a time by LocalFragment instances stacked with add, so the fragment list order matches
 * drill-down depth. Each fragment appends to a selection list as the user goes deeper, back
 * navigation undoes the last step, and the done button reads the top fragment's list. Fragments
 * call back into pushLocalFragment and setDoneEnable to drive the stack and the done button.
 */
package com.velsavik.viewer.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ixnoto.viewer.main.R
import com.velsavik.core.app.base.BaseActivity
import com.velsavik.core.app.utils.PxLocalUtils
import com.velsavik.core.rest.action.ActionThrowable
import com.velsavik.sdk.models.setting.LocalBean
import com.velsavik.viewer.homefeed.view.LoadingView
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class LocalActivity : BaseActivity() {


    companion object {
        private val CLASS_NAME = LocalActivity::class.java.name
        @JvmField
        val KEY_CITY: String = "$CLASS_NAME.KEY_LOCAL"
        @JvmField
        val KEY_PROVINCE: String = "$CLASS_NAME.KEY_PROVINCE"
        @JvmField
        val KEY_COUNTRY: String = "$CLASS_NAME.KEY_COUNTRY"
    }

    /**
     * The running tree load, kept so onStop can cancel it; null when none is running.
     */
    private var subscription: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_local)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }
        // Done collects the path chosen in the top fragment: with home province P and city C
        // picked, the list is [P, C], so province becomes P, city becomes C and country keeps its
        // default.
        findViewById<TextView>(R.id.done_text_view).setOnClickListener {
            // Country starts as the home country because the home-country branch of the tree holds
            // only provinces and cities; entries with any other level fall into the empty else
            // branch and are ignored.
            var country = "中国"
            var city: String = ""
            var province: String = ""
            // The last fragment is the topmost one, because pushLocalFragment adds fragments on
            // top instead of replacing them.
            val fragment = supportFragmentManager.fragments[supportFragmentManager.fragments.size - 1] as LocalFragment
            fragment.selectedLocalList.forEach {
                when (it.level) {
                    LocalBean.Level.COUNTRY -> {
                        country = it.name
                    }
                    LocalBean.Level.PROVINCE -> {
                        province = it.name
                    }
                    LocalBean.Level.CITY -> {
                        city = it.name
                    }
                    else -> {
                    }
                }
            }
            val data = Intent()
            data.putExtra(KEY_CITY, city)
            data.putExtra(KEY_PROVINCE, province)
            data.putExtra(KEY_COUNTRY, country)
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // Fragments restored by the FragmentManager, for example after rotation, already hold the
        // tree, so the load runs only when no LocalFragment exists.
        if (supportFragmentManager.fragments.none { it is LocalFragment }) {
            subscription = loadLocalList()
        } else {
            findViewById<LoadingView>(R.id.loading_view).visibility = View.GONE
        }
    }

    override fun onStop() {
        // A load cut short here leaves no fragment behind, so the next onStart starts it again.
        subscription?.unsubscribe()
        subscription = null
        super.onStop()
    }

    private fun loadLocalList(): Subscription {
        // Emits the whole tree as a single item and completes; the tree is built on the io
        // scheduler and the fragment is pushed on the main thread.
        return Observable.unsafeCreate<ArrayList<LocalBean>> { subscriber: Subscriber<in ArrayList<LocalBean>> ->
            subscriber.onNext(generateLocalList())
            subscriber.onCompleted()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val content = getString(R.string.please_select_local)
                    // The root level goes in with an empty selection and is kept off the back
                    // stack, so going back from it is not a fragment pop.
                    pushLocalFragment(content, it, ArrayList(), false)
                    findViewById<LoadingView>(R.id.loading_view).visibility = View.GONE
                }, {
                    // On failure the error goes to ActionThrowable and the spinner is hidden; no
                    // fragment is pushed on this path.
                    ActionThrowable().call(it)
                    findViewById<LoadingView>(R.id.loading_view).visibility = View.GONE
                })
    }

    /**
     * Also copies the title onto the toolbar, since fragments set it through the activity's title
     * property.
     */
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        findViewById<Toolbar>(R.id.toolbar).title = title
    }

    /**
     * Builds the tree: the home country's provinces, each with its cities, at the top level, then
     * one grouping entry whose children are all the other countries. A country with no provinces
     * gets its cities directly, so picking one of those cities yields a country and a city with an
     * empty province.
     */
    private fun generateLocalList(): ArrayList<LocalBean> {
        val pxLocalUtils = PxLocalUtils(this)
        val localList = ArrayList<LocalBean>()
        val curCountry = "中国"
        pxLocalUtils.getProvinces(curCountry).forEach {
            val level = LocalBean()
            level.name = it
            level.level = LocalBean.Level.PROVINCE
            localList.add(level)
            pxLocalUtils.getCities(curCountry, it).forEach {
                val levelCity = LocalBean()
                levelCity.name = it
                levelCity.level = LocalBean.Level.CITY
                level.localList.add(levelCity)
            }
        }
        // No level is set on the grouping entry here; only its descendants are given country,
        // province or city levels.
        val otherCountry = LocalBean()
        otherCountry.name = "其他国家"
        localList.add(otherCountry)
        pxLocalUtils.getCountries().filter {
            it != curCountry
        }.forEach { country ->
            val level = LocalBean()
            level.name = country
            level.level = LocalBean.Level.COUNTRY
            otherCountry.localList.add(level)
            val provinces = pxLocalUtils.getProvinces(country)
            if (provinces.isEmpty()) {
                pxLocalUtils.getCities(country).forEach {
                    val levelCity = LocalBean()
                    levelCity.name = it
                    levelCity.level = LocalBean.Level.CITY
                    level.localList.add(levelCity)
                }
            } else {
                provinces.forEach {
                    val province = LocalBean()
                    province.name = it
                    province.level = LocalBean.Level.PROVINCE
                    level.localList.add(province)
                    pxLocalUtils.getCities(country, it).forEach {
                        val levelCity = LocalBean()
                        levelCity.name = it
                        levelCity.level = LocalBean.Level.CITY
                        province.localList.add(levelCity)
                    }
                }
            }
        }
        return localList
    }

    /**
     * executePendingTransactions runs the add at once, so the new fragment is already in
     * supportFragmentManager.fragments when this returns, where the index-based lookups in the
     * done handler and onBackPressed find it.
     */
    fun pushLocalFragment(title: String, localList: ArrayList<LocalBean>, selectedLocalList: ArrayList<LocalBean>, addToBackStack: Boolean = true) {
        val beginTransaction = supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, LocalFragment.newInstance(title, localList, selectedLocalList))
        if (addToBackStack) {
            beginTransaction.addToBackStack(null)
                    .commit()
        } else {
            beginTransaction.commit()
        }
        supportFragmentManager.executePendingTransactions()
    }

    /**
     * Enables done and colours it blue, or disables it and colours it grey; fragments enable it
     * only while a leaf is checked.
     */
    fun setDoneEnable(isEnable: Boolean) {
        findViewById<TextView>(R.id.done_text_view).isEnabled = isEnable
        findViewById<TextView>(R.id.done_text_view)
                .setTextColor(ContextCompat.getColor(this, if (isEnable) R.color.pxBlue else R.color.pxGrey24))
    }

    /**
     * Before the pop, the previous level's title is restored and the branch entry it appended when
     * going deeper is dropped from its list, and the current level unchecks its leaf through
     * clear. Done is disabled because no leaf is checked after going back. With only the root
     * fragment, the superclass handles back directly.
     */
    override fun onBackPressed() {

        if (supportFragmentManager.fragments.size > 1) {
            val pre: Fragment = supportFragmentManager.fragments[supportFragmentManager.fragments.size - 2]
            val cur: Fragment = supportFragmentManager.fragments[supportFragmentManager.fragments.size - 1]
            if (pre is LocalFragment) {
                setTitle(pre.title)
                pre.selectedLocalList.removeLast()
            }

            if (cur is LocalFragment) {
                cur.clear()
            }
        }
        setDoneEnable(false)
        super.onBackPressed()

    }


}
