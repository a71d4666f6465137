/*
 * Shows one reference item, either as a full-screen landscape image pager or as a portrait quiz
 * view with its answers visible. start packs a ReferenceVO and an optional Quiz into the intent,
 * processExtraData unpacks them, and initView picks the mode from reference.isImage(). In quiz
 * mode a quiz passed in is shown at once; otherwise it is fetched using the reference's url, and
 * handleQuiz runs when the response arrives. Both modes add their view into rootView at full size.
 */
package com.zaldaza.cloudclass_tea.ui.community;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zaldaza.android.base.BaseActivity;
import com.zaldaza.android.exam.model.Quiz;
import com.zaldaza.android.exam.view.AbsQuizView;
import com.zaldaza.android.exam.view.QuizSolvedListener;
import com.zaldaza.android.resource.model.DocPage;
import com.zaldaza.android.resource.model.ResData;
import com.zaldaza.android.resource.view.DocPagerView;
import com.zaldaza.cloudclass.QuizHelper;
import com.zaldaza.cloudclass.Maybe;
import com.zaldaza.cloudclass.RxTransformers;
import com.zaldaza.cloudclass.ScreenUtils;
import com.zaldaza.cloudclass_tea.api.ApiUrl;
import com.zaldaza.cloudclass_tea.api.LoadingObserver;
import com.zaldaza.cloudclass_tea.api.TeacherApi;
import com.zaldaza.cloudclass_tea.model.ReferenceVO;
import com.zaldaza.lss.teacher.R;

import java.util.Collections;

public class ReferenceActivity extends BaseActivity {

	@BindView(R.id.activity_reference) LinearLayout rootView;

	private ReferenceVO reference;
	/**
	 * May be null when the screen starts; in that case initView fetches it before handleQuiz reads
	 * it.
	 */
	private Quiz quiz;

	public static void start(Context context, ReferenceVO reference, Quiz quiz) {
		Intent intent = new Intent(context, ReferenceActivity.class);
		intent.putExtra("reference", reference);
		intent.putExtra("quiz", quiz);
		context.startActivity(intent);
	}

	@Override
	protected void processExtraData(Bundle extraData) {
		reference = extraData.getParcelable("reference");
		quiz = (Quiz) extraData.getSerializable("quiz");
	}

	@Override
	protected void initView() {
		// Without a reference there is nothing to show, so the screen closes immediately.
		if (reference == null) {
			finish();
			return;
		}
		if (reference.isImage()) {
			toolbar.setVisibility(View.GONE);
			ScreenUtils.setFullScreen(this, true);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			// The single image is wrapped as a one-page document with sort key "0" so DocPagerView
			// can display it.
			DocPage data = new DocPage();
			data.setUrl(ApiUrl.resolveUrl(reference.getUrl()));
			data.setSortKey("0");
			ResData resData = new ResData();
			// The reference's desc is handed to the pager through ResData's video url field.
			resData.setVideoUrl(reference.getDesc());
			DocPagerView mDocPagerView = new DocPagerView(this);
			// Sensor rotation is off and full screen is forced, so the pager stays in the
			// landscape layout requested above.
			mDocPagerView.setUseGravitySensor(false).showTitleView(true).showBottomView(false).setAlwaysFullScreen(true).setData(resData, Collections.singletonList(data));
			ScreenUtils.setFullScreen(this, true);
			rootView.addView(mDocPagerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		} else {
			toolbar.setTitle("查看题目");
			toolbar.setVisibility(View.VISIBLE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			if (quiz != null) {
				handleQuiz();
			} else {
				LoadingObserver loadingObserver = new LoadingObserver(mContext) {
					@Override
					public void onNext(Object o) {
						onQuizLoaded((Maybe<Quiz>) o);
					}

					public void onQuizLoaded(Maybe<Quiz> response) {
						// The loaded quiz is stored in the field first, because handleQuiz reads
						// the field rather than taking a parameter.
						quiz = response.get();
						handleQuiz();
					}

				};
				// The reference's url is also what the quiz fetch uses; schedulers are applied
				// before doOnSubscribe, so the loader shows when the request starts.
				TeacherApi.getInstance().fetchQuiz(reference.getUrl())
						.compose(RxTransformers.applySchedulers())
						.doOnSubscribe(disposable -> loadingObserver.showLoading())
						.as(bindLifecycle())
						.subscribe(loadingObserver);
			}
		}
	}

	private void handleQuiz() {
		// Answers are shown and teacher mode is set before the view is built, since createQuizView
		// receives the already configured quiz.
		quiz.setShowAnswer(true);
		quiz.setTeacher(true);
		QuizHelper.getInstance();
		AbsQuizView quizView = QuizHelper.createQuizView(mContext, quiz);
		// All three callbacks are empty, so solving, viewing answers or changing the quiz has no
		// effect on this screen.
		quizView.setOnQuizSolvedListener(new QuizSolvedListener() {

			@Override
			public void onSolved() {
			}

			@Override
			public void onViewAnswer(AbsQuizView v) {
			}

			@Override
			public void onQuizChange(Quiz quiz) {
			}

		});
		rootView.addView(quizView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void doBusiness() {

	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_reference;
	}

	@Override
	protected String getViewTitle() {
		return null;
	}
}
