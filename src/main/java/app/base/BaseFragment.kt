/*
 * Gives fragments shared helpers for launching activities, swapping fragments through a hosting
 * BaseActivity, tinting the status bar, and holding Rx subscriptions that are cleared when the
 * view is destroyed. It also adjusts slide transitions so the animating fragment is drawn above
 * its sibling while it moves. The soft keyboard is hidden on pause.
 */
package app.base

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import app.ui.extensions.hideKeyboard
import app.ui.extensions.replaceFragment
import app.ui.extensions.setStatusBarColorRes
import app.ui.extensions.startActivityForClass
import app.ui.extensions.startActivityWithExtras
import com.spotontracker.R
import androidx.core.view.ViewCompat
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BaseFragment : Fragment() {
    /**
     * Cleared rather than disposed in onDestroyView, so the same container keeps accepting
     * subscriptions when the view is recreated.
     */
    private val disposables = CompositeDisposable()

    protected fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * openActivity and openActivityWithExtras do nothing when the fragment has no activity. The
     * result variants below throw in that case, through requireContext.
     */
    fun openActivity(activityClass: Class<*>) {
        activity?.startActivityForClass(activityClass)
    }

    fun openActivityWithExtras(activityClass: Class<*>, extras: Bundle) {
        activity?.startActivityWithExtras(activityClass, extras)
    }

    fun openActivityForResult(activityClass: Class<*>, requestCode: Int) {
        val intent = Intent(requireContext(), activityClass)
        startActivityForResult(intent, requestCode)
    }

    fun openActivityForResultWithExtras(activityClass: Class<*>, extras: Bundle, requestCode: Int) {
        val intent = Intent(requireContext(), activityClass)
        intent.putExtras(extras)
        startActivityForResult(intent, requestCode)
    }

    /**
     * These fragment helpers act only when the host is a BaseActivity; any other host ignores the
     * call.
     */
    fun addFragment(containerId: Int, fragment: BaseFragment) {
        if (activity is BaseActivity<*>) {
            (activity as BaseActivity<*>).replaceFragment(containerId, fragment)
        }
    }

    fun pushFragment(containerId: Int, fragment: BaseFragment) {
        if (activity is BaseActivity<*>) {
            (activity as BaseActivity<*>).pushFragment(containerId, fragment)
        }
    }

    fun popFragment(containerId: Int, fragment: BaseFragment) {
        if (activity is BaseActivity<*>) {
            (activity as BaseActivity<*>).popFragment(containerId, fragment)
        }
    }

    protected fun setStatusBarWhite() {
        setStatusBarColor(R.color.white)
    }

    protected fun setStatusBarColor(colorId: Int) {
        activity?.setStatusBarColorRes(colorId)
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // Only two transitions get raised elevation: the entering side of a pop
        // (slide_right_to_left) and the leaving side of a push (slide_left_to_right_out). Every
        // other transition falls through to the default handling.
        if (nextAnim != 0 && (enter && nextAnim == R.anim.slide_right_to_left
                    || !enter && nextAnim == R.anim.slide_left_to_right_out)
        ) {
            var animation: Animation? = null
            animation = try {
                AnimationUtils.loadAnimation(context, nextAnim)
            } catch (e: Resources.NotFoundException) {
                // A missing animation resource yields null, which leaves the transition to the
                // default handling.
                return null
            }
            animation.setAnimationListener(object : Animation.AnimationListener {
                private var savedAlpha = 0f
                override fun onAnimationStart(animation: Animation) {
                    val view = view
                    if (view == null || isDetached) {
                        return
                    }
                    // Remembers the view's translationZ, then lifts it to 100 so it draws above
                    // its sibling while sliding.
                    savedAlpha = ViewCompat.getTranslationZ(view)
                    ViewCompat.setTranslationZ(view, 100.0f)
                }

                override fun onAnimationEnd(animation: Animation) {
                    val nnView = view
                    if (nnView == null || isDetached) {
                        return
                    }
                    // The restore is posted 16 ms later. The detach check repeats because the
                    // fragment can detach during that delay.
                    nnView.postDelayed({
                        if (isDetached) {
                            return@postDelayed
                        }
                        ViewCompat.setTranslationZ(nnView, savedAlpha)
                    }, 16)
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            return animation
        } else if (nextAnim == R.anim.slide_in_up) {
            val view = view
            if (view != null) {
                ViewCompat.setTranslationZ(view, 100.0f)
            }
        }
        return null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = view
        view?.hideKeyboard()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }

    override fun onPause() {
        super.onPause()
        val view = view
        view?.hideKeyboard()
    }
}
