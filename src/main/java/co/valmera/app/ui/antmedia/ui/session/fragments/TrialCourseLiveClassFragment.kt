/*
 * Shows a trial course's details and its trial and course-info buttons, driven by a
 * LiveSessionViewModel scoped to the host activity. onCreate fetches the view model, onCreateView
 * inflates the binding and wires the clicks, and onViewCreated starts two observers tied to the
 * view lifecycle. The course-details observer fills text and images and caches the course on the
 * view model. The hide observer toggles the trial controls, but only for users who are not
 * enrolled. The buttons then act on that shared state.
 */
package co.valmera.app.ui.antmedia.ui.session.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import co.valmera.app.R
import com.bumptech.glide.Glide
import co.valmera.app.databinding.FragmentTrialCourseLiveClassBinding
import extensions.gone
import live.session.viewmodels.LiveSessionViewModel

class TrialCourseLiveClassFragment : Fragment() {

    /**
     * Assigned in onCreateView; the binding getter throws if it is read while this is still null.
     */
    private var _binding: FragmentTrialCourseLiveClassBinding? = null
    private lateinit var mLiveSessionViewModel: LiveSessionViewModel

    private fun onTrialClick(view: View) {
        // The source screen is recorded on every click, but the trial flag is cleared only while
        // the fragment is attached.
        mLiveSessionViewModel.updateSourceScreen("@@TrialCourseLiveClass")
        if (isAdded) {
            mLiveSessionViewModel.setShouldShowTrialCourse(false)
        }
    }

    private fun onCourseInfoClick(view: View) {
        // Posts the course cached by observeCourseDetails, so it posts null if no details have
        // been observed yet.
        mLiveSessionViewModel.courseInfoTrigger.postValue(mLiveSessionViewModel.courseDetails)
    }

    private val binding get() = _binding!!

    companion object {
        fun newInstance() = TrialCourseLiveClassFragment()
    }

    private fun observeCourseDetails() {
        mLiveSessionViewModel.courseDetailsLiveData.observe(viewLifecycleOwner) { courseDetails ->
            with(binding) {
                // Cached on the shared view model so onCourseInfoClick can post the same course
                // later.
                mLiveSessionViewModel.courseDetails = courseDetails.data.course
                courseName.text = mLiveSessionViewModel.courseDetails?.details?.name
                courseInfo.text = mLiveSessionViewModel.courseDetails?.details?.description
                // The placeholder is shown while loading and when the URL is null.
                Glide.with(this@TrialCourseLiveClassFragment)
                    .load(mLiveSessionViewModel.courseDetails?.details?.imageUrl)
                    .placeholder(R.drawable.ic_default_placeholder_course)
                    .into(bannerImage)

                // Unlike the banner and content icons, the duration icon has no placeholder.
                Glide.with(this@TrialCourseLiveClassFragment)
                    .load(mLiveSessionViewModel.courseDetails?.durationText?.iconUrl)
                    .into(durationIcon)
                durationHeader.text = mLiveSessionViewModel.courseDetails?.durationText?.heading
                durationSubHeader.text = mLiveSessionViewModel.courseDetails?.durationText?.subHeading

                Glide.with(this@TrialCourseLiveClassFragment)
                    .load(mLiveSessionViewModel.courseDetails?.resourseDataText?.iconUrl)
                    .placeholder(R.drawable.ic_default_placeholder_course)
                    .into(contentIcon)
                contentHeader.text = mLiveSessionViewModel.courseDetails?.resourseDataText?.heading
                contentSubHeader.text = mLiveSessionViewModel.courseDetails?.resourseDataText?.subHeading

                // The offer group is shown only when a coupon emblem exists; otherwise it is
                // hidden with the gone extension.
                if (mLiveSessionViewModel.courseDetails?.metaData?.couponEmblem != null) {
                    Glide.with(this@TrialCourseLiveClassFragment)
                        .load(mLiveSessionViewModel.courseDetails?.metaData?.couponEmblem?.iconUrl)
                        .into(couponIcon)
                    couponText.text = mLiveSessionViewModel.courseDetails?.metaData?.couponEmblem?.text
                    offerGroup.visibility = View.VISIBLE
                } else {
                    offerGroup.gone()
                }
            }
        }
    }

    private fun setupClickListeners() {
        with(binding) {
            // Function references fit View.OnClickListener because each takes one View.
            bsLiveTrialBtn.setOnClickListener(::onTrialClick)
            courseInfoButton.setOnClickListener(::onCourseInfoClick)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity scope gives this fragment the same view model instance as the host
        // activity.
        mLiveSessionViewModel = ViewModelProvider(requireActivity()).get(LiveSessionViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTrialCourseLiveClassBinding.inflate(inflater, container, false)
        // The listeners are attached here because the binding exists only after inflation.
        setupClickListeners()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers use viewLifecycleOwner, which is available from this point on, so they
        // stop when the view is destroyed.
        observeCourseDetails()
        observeHideViews()
    }

    private fun observeHideViews() {
        mLiveSessionViewModel.hideViewsLiveData.observe(viewLifecycleOwner) { shouldHide ->
            with(binding) {
                // For enrolled users neither branch runs, so the views keep whatever state they
                // already had.
                if (isAdded && !mLiveSessionViewModel.isEnrolled) {
                    if (shouldHide) {
                        bsLiveTrialBtn.visibility = View.GONE
                        trialLiveClass.visibility = View.GONE
                        layoutCourseInfo.visibility = View.GONE
                        // Clearing the rounded drawable first means the solid white colour
                        // replaces it fully.
                        layoutTrialCourse.setBackgroundResource(0)
                        layoutTrialCourse.setBackgroundColor(resources.getColor(R.color.white))
                    } else {
                        bsLiveTrialBtn.visibility = View.VISIBLE
                        trialLiveClass.visibility = View.VISIBLE
                        layoutCourseInfo.visibility = View.VISIBLE
                        // Setting the drawable replaces the white colour set by the hide branch.
                        layoutTrialCourse.setBackgroundResource(R.drawable.less_rounded_corners)
                    }
                }
            }
        }
    }

}
