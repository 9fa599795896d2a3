/*
 * Serves several feed, comment, notice, gallery and accost screens from one presenter. Each
 * constructor binds one view interface and registers itself with it, leaving the other view fields
 * null. Most methods start a background task and pass its success or error to whichever bound
 * views are non-null, so one result can reach several views. The accost methods use an AccostDao
 * that start() creates, so start() must run before any of them. Notices come from
 * DynamicNoticeDao, and invite dates are kept per id in AppCacheDao. release() clears every view
 * reference, so callbacks that finish later do nothing.
 */
package com.obdario.dynamic.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.android.data.db.dao.AccostDao;
import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.data.db.dao.DynamicNoticeDao;
import com.rensavio.android.data.db.table.entity.AccostEntity;
import com.rensavio.android.data.db.table.entity.DynamicNoticeEntity;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DateUtils2;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.common.asynctask.AccostTask;
import com.obdario.common.asynctask.AccostResultAsyncTask;
import com.obdario.common.asynctask.GalleryBlogTask;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.entity.AccostResult;
import com.obdario.common.util.DateUtil;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.util.StringParseUtil;
import com.obdario.dynamic.bean.DynamicBannerResult;
import com.obdario.dynamic.bean.DynamicCommentResult;
import com.obdario.dynamic.bean.DynamicDetailResult;
import com.obdario.dynamic.bean.DynamicInviteResult;
import com.obdario.dynamic.bean.DynamicLocationResult;
import com.obdario.dynamic.bean.DynamicNoticeResult;
import com.obdario.dynamic.bean.DynamicPraisesResult;
import com.obdario.dynamic.bean.DynamicPublishInitResult;
import com.obdario.dynamic.bean.DynamicSetTopResult;
import com.obdario.dynamic.bean.DynamicTopicInitResult;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogNoticeEntity;
import com.obdario.dynamic.entity.CommentsInfo;
import com.obdario.dynamic.entity.DeleteDyCommentResult;
import com.obdario.dynamic.entity.GalleryBlogBean;
import com.obdario.dynamic.entity.PublishCommentResult;
import com.obdario.live.entity.AccostInfo;
import com.obdario.dynamic.asynctask.BlogListTask;
import com.obdario.dynamic.asynctask.DeleteDyCommentTask;
import com.obdario.dynamic.asynctask.DynamicBannerTask;
import com.obdario.dynamic.asynctask.DynamicCommentPageTask;
import com.obdario.dynamic.asynctask.DynamicCommentTask;
import com.obdario.dynamic.asynctask.DynamicDetailTask;
import com.obdario.dynamic.asynctask.DynamicInviteTask;
import com.obdario.dynamic.asynctask.DynamicLocationTask;
import com.obdario.dynamic.asynctask.DynamicNoticeTask;
import com.obdario.dynamic.asynctask.DynamicPraiseListTask;
import com.obdario.dynamic.asynctask.DynamicPraisesTask;
import com.obdario.dynamic.asynctask.DynamicReplyTask;
import com.obdario.dynamic.asynctask.PublishCommentTask;
import com.obdario.dynamic.asynctask.DynamicPublishInitTask;
import com.obdario.dynamic.asynctask.DynamicSetTopTask;
import com.obdario.dynamic.asynctask.DynamicTopicInitTask;
import com.obdario.nearby.asynctask.AddFollowAsyncTask;
import com.obdario.nearby.asynctask.CancelFocusTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.user.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.Cancelable;

public class DynamicPresenter implements DynamicView {

	/**
	 * Only the field matching the constructor that was used is set; all the others stay null. That
	 * is why every callback checks each view for null before calling it.
	 */
	private DynamicOperateView dynamicView;
	private DynamicBannerView blogView;
	private BlogPosterView topicView;
	private BlogPublishInitView publishView;
	private DynamicPositionView locationView;
	private CommentReplyView commentListView;
	private CommentView commentView;
	private BlogNoticeView noticeView;
	private GalleryView galleryView;

	/**
	 * If set and not already cancelled, release() cancels this.
	 */
	private Cancelable pendingTask = null;

	/**
	 * Created in start(), not in a constructor. getAccostByUser, getAccostList, onAccostListLoaded
	 * and the balance-sufficient path of accostWithGift dereference it, so calling them before
	 * start() throws a NullPointerException.
	 */
	private AccostDao accostDb;

	/**
	 * Each constructor sets one view and then calls setPresenter, so the view holds this instance
	 * and this instance holds the view until release().
	 */
	public DynamicPresenter(DynamicOperateView view) {
		this.dynamicView = view;
		dynamicView.setPresenter(this);
	}
	public DynamicPresenter(DynamicBannerView view) {
		this.blogView = view;
		blogView.setPresenter(this);
	}
	public DynamicPresenter(BlogPublishInitView view) {
		this.publishView = view;
		publishView.setPresenter(this);
	}
	public DynamicPresenter(DynamicPositionView view) {
		this.locationView = view;
		locationView.setPresenter(this);
	}
	public DynamicPresenter(CommentReplyView view) {
		this.commentListView = view;
		commentListView.setPresenter(this);
	}
	public DynamicPresenter(CommentView view) {
		this.commentView = view;
		commentView.setPresenter(this);
	}
	public DynamicPresenter(BlogNoticeView view) {
		this.noticeView = view;
		noticeView.setPresenter(this);
	}
	public DynamicPresenter(GalleryView view) {
		this.galleryView = view;
		galleryView.setPresenter(this);
	}

	@Override
	public void start() {
		// The DAO is opened on the database named by the current AppSession user. Calling start()
		// again replaces it with a fresh DAO for whichever user is current then.
		accostDb = new AccostDao(AppSession.getInstance().getUsersDbName());
	}

	@Override
	public void showEmptyView() {
		// The success result goes to publishView.onPublishInit and an error to
		// publishView.onRequestError. If no publish view is bound, the request still runs and its
		// outcome is dropped.
		new DynamicPublishInitTask(new AsyncTaskCallback<DynamicPublishInitResult>() {
			@Override
			public void doAfterAscTaskSuccess(DynamicPublishInitResult result) {
				if (publishView != null) {
					publishView.onPublishInit(result);
				}
			}

			@Override
			public void doAfterAscTaskError(NetResult result) {
				if (publishView != null) {
					publishView.onRequestError(result);
				}
			}
		}).execute();
	}

	/**
	 * <p>Description: 加载横幅</p>
	 * @param blogId
	 */
	@Override
	public void onTopBlog(final String blogId) {
		// blogId is captured and handed back with the banner result, so the view can match a
		// response to the id it asked for.
		new DynamicBannerTask(blogId, new AsyncTaskCallback<DynamicBannerResult>() {
			@Override
			public void doAfterAscTaskSuccess(DynamicBannerResult result) {
				if (blogView != null) {
					blogView.onBannerLoaded(blogId, result);
				}
			}
			@Override
			public void doAfterAscTaskError(NetResult result) {
				if (blogView != null) {
					blogView.onNetError(result);
				}
			}
		}).execute();
	}

	/**
	 * <p>Description: 获取点赞列表</p>
	 * @param blogId
	 */
	@Override
	public void onBlogHidden(final String blogId) {
		// Loads the praise list for blogId. Only dynamicView is notified, with onPraisesLoaded on
		// success and onRequestError on failure.
		new DynamicPraiseListTask(new AsyncTaskCallback<DynamicPraisesResult>() {
			@Override
			public void doAfterAscTaskSuccess(DynamicPraisesResult result) {
				if (dynamicView != null) {
					dynamicView.onPraisesLoaded(result);
				}
			}
			@Override
			public void doAfterAscTaskError(NetResult result) {
				if (dynamicView != null) {
					dynamicView.onRequestError(result);
				}
			}
		}, blogId).execute();
	}

	/**
	 * <p>Description: 打招呼</p>
	 * @param accostText
	 * @param gift
	 * @param accostUserId
	 */
	public void sendGift(Context context, String accostText, Gift gift, String accostUserId, UserInfo.MessageTips accostMessageTips, String accostChatMessageBg) {
		// Nothing happens unless context is an Activity and the target user id is non-empty. The
		// gift is sent by starting SendGiftIntentService rather than by a task in this class.
		if (context instanceof Activity) {
			if (StringUtils2.isNotEmpty(accostUserId)) {
				Activity activity = (Activity) context;
				// The extras are read by the service under these exact keys. mBlog_id is the int
				// 0, while gift_number is the string "1", so the value types must match what the
				// service reads.
				activity.startService(new Intent(activity, SendGiftIntentService.class)
						.putExtra("gift", gift)
						.putExtra("userId", accostUserId)
						.putExtra("mBlog_id", 0)
						.putExtra("accostText", accostText)
						.putExtra("accostMessageTips", accostMessageTips)
						.putExtra("accostChatMessageBg", accostChatMessageBg)
						.putExtra("gift_number", "1")
				);
			}
		}
	}

	/**
	 * The whole method is skipped when accostId is empty.
	 */
	public void accostWithGift(Context context, AccostInfo info, String accostId, String source_type, String source_id) {
		if (StringUtils2.isNotEmpty(accostId)) {
			String accostType = info.getGift_info().getId();
			String accostSource = info.getMsg_info().getId();
			// Compares the stored "goldcoin" preference, defaulting to "0", with the gift price,
			// both parsed through StringUtil2.parseIntOrZero. For example, a balance of "30" and a
			// price of "50" give 30 < 50. The user then gets the confirm dialog, the views get
			// onAccostSent, and no gift or accost request is sent.
			if (StringUtil2.parseIntOrZero(PreferenceUtils.getString("goldcoin", "0"))
					< StringUtil2.parseIntOrZero(info.getGift_info().getPrice()) * 1) {
				if (context instanceof FragmentActivity) {
					CommonUtils.showConfirmDialog((FragmentActivity) context, "");
				}
				// Both views are told even though no gift was sent, so they can update their
				// accost state.
				if (blogView != null) {
					blogView.onAccostSent(info, accostId, source_id);
				} if (dynamicView != null) {
					dynamicView.onAccostSent(info, accostId, source_id);
				}
				return;
			}
			// The gift, message text, tips and background all come from the AccostInfo, and the
			// target is accostId.
			sendGift(context, info.getMsg_info().getContent(), info.getGift_info(), accostId, info.getMessage_tips(), info.getChat_message_bg());
			// Unless the server-side accost_change_status is "1", the local call time for this
			// source and user is stamped with now. EVENT_CODE_0022 then broadcasts a BlogEntity
			// carrying only the id and that time, so listeners can refresh the matching blog.
			if (!"1".equals(ApplicationBase.getAfterBean().getAccost_change_status())) {
				accostDb.updateCallTime(System.currentTimeMillis(), source_id, accostId);
				BlogEntity entity = new BlogEntity();
				entity.setCallTimes(System.currentTimeMillis());
				entity.setId(source_id);
				EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0022", entity));
			}
			// The accost request is not sent when the target is the current user.
			if (!ApplicationBase.getCurrentUserInfo().getUserid().equals(accostId)) {
				sendAccost(accostId, accostType, accostSource, source_type, source_id);
			}
		}
	}

	private void sendAccost(String accostId, String accostType,
							String accostSource, String source_type,
							String source_id) {
		// A successful accost result is ignored. Only failures reach blogView and dynamicView.
		new AccostResultAsyncTask(accostId,  accostType,
				accostSource,  source_type,  source_id,
				new AsyncTaskCallback<AccostResult>() {
					@Override
					public void doAfterAscTaskSuccess(AccostResult result) {
					}
					@Override
					public void doAfterAscTaskError(NetResult result) {
						if (blogView != null) {
							blogView.onRequestError(result);
						}
						if (dynamicView != null) {
							dynamicView.onRequestError(result);
						}
					}
				}).execute();
	}

	/**
	 * <p>Description: 定位</p>
	 * @param latitude
	 * @param longitude
	 */
	@Override
	public void onGiftSent(String latitude, String longitude) {
		// Sends the coordinates as strings and passes only result.data to locationView.onSuccess.
		new DynamicLocationTask(latitude, longitude, new AsyncTaskCallback<DynamicLocationResult>() {
			@Override
			public void doAfterAscTaskSuccess(DynamicLocationResult result) {
				if (locationView != null) {
					locationView.onSuccess(result.data);
				}
			}

			@Override
			public void doAfterAscTaskError(NetResult result) {
				if (locationView != null) {
					locationView.onRequestError(result);
				}
			}
		}).execute();
	}

	/**
	 * <p>Description: 加载相册动态</p>
	 */
	@Override
	public void onBlogPublished(String userid, final String blogId, final String source, final String start, String buildCount) {
		// source is captured and handed back with the result, so the gallery can tell which load
		// it answers. On error the gallery only gets onGalleryRefresh, with no error details.
		new GalleryBlogTask(blogId, userid, source, start, buildCount, new AsyncTaskCallback<GalleryBlogBean>() {
			@Override
			public void doAfterAscTaskSuccess(GalleryBlogBean result) {
				if (galleryView != null) {
					galleryView.onGalleryBlogLoaded(result, source);
				}
			}

			@Override
			public void doAfterAscTaskError(NetResult result) {
				if (galleryView != null) {
					galleryView.onGalleryRefresh();
				}
			}
		}).execute();
	}

	/**
	 * <p>Description: 获取分享文案</p>
	 * @param blog
	 * @param comment_type
	 */
	@Override
	public void onBlogUpdated(BlogEntity blog, int comment_type) {
		// A new ShareTextTask is made on every call, because an AsyncTask instance can be executed
		// only once.
		ShareTextTask task = new ShareTextTask();
		task.setListener(new CallbackAsyncTask2.Listener<Void, String>() {
			@Override
			protected void onPostExecute(String shareText) {
				super.onPostExecute(shareText);
				// Blank or null share text, including the "" that ShareTextTask returns on any
				// failure, notifies no view at all. Views that are bound get the text together
				// with the original blog and comment_type.
				if (!StringParseUtil.isBlankOrNullText(shareText)) {
					if (blogView != null) {
						blogView.onBlogStatusChanged(shareText, blog, comment_type);
					}
					if (dynamicView != null) {
						dynamicView.onBlogStatusChanged(shareText, blog, comment_type);
					}
					if (galleryView != null) {
						galleryView.onBlogStatusChanged(shareText, blog, comment_type);
					}
				}
			}
		});
		// The parameters are blog id, user id and "2". The first must be numeric text, because
		// doInBackground passes it to Long.parseLong, which throws on anything else.
		task.execute(new String[]{blog.getId() + "", blog.getUserid(), "2"});
	}

	/**
	 * Runs ApiRequests.praisePhoto on the background thread and returns the response's "share"
	 * string, or "" whenever it cannot get one.
	 */
	public static class ShareTextTask extends CallbackAsyncTask2<String, Void, String> {
		/**
		 * Starts as "" and is overwritten only when errno is 0, so every early exit or failed
		 * parse returns "".
		 */
		private String shareText = "";

		@Override
		protected String doInBackground(String... params) {
			// An empty blog id or user id skips the network call entirely.
			if (TextUtils.isEmpty(params[0]) || TextUtils.isEmpty(params[1])) {
				return "";
			}
			HttpClient.ApiResponse apiResponse = ApiRequests.praisePhoto(Long.parseLong(params[0]), params[1], params[2]);
			// The body is parsed only when the call reports success and HTTP 200. Any other status
			// returns "".
			if (apiResponse.success && apiResponse.statusCode == 200) {
				try {
					JSONObject jsonObject = new JSONObject(apiResponse.body);
					int errNo = (int) jsonObject.get("errno");
					if (errNo == 0) {
						shareText = (String) jsonObject.get("share");
					}

				} catch (JSONException e) {
				}
			}
			return shareText;
		}
	}

	/**
	 * <p>Description: 动态置顶</p>
	 * @param targetUID
	 * @param isFollow
	 */
	@Override
	public void onFollowChanged(final String targetUID, boolean isFollow) {
		// Sends only targetUID; isFollow is not used in the request. On success blogView,
		// dynamicView and galleryView each get the id and the result. On failure the gallery is
		// told through onGalleryError, not onRequestError.
		new DynamicSetTopTask(targetUID, new AsyncTaskCallback<DynamicSetTopResult>() {
			@Override
			public void doAfterAscTaskSuccess(DynamicSetTopResult result) {
				if (blogView != null) {
					blogView.onSetTopResult(targetUID, result);
				}
				if (dynamicView != null) {
					dynamicView.onSetTopResult(targetUID, result);
				}
				if (galleryView != null) {
					galleryView.onSetTopResult(targetUID, result);
				}
			}
			@Override
			public void doAfterAscTaskError(NetResult result) {
				if (blogView != null) {
					blogView.onRequestError(result);
				}
				if (dynamicView != null) {
					dynamicView.onRequestError(result);
				}
				if (galleryView != null) {
					galleryView.onGalleryError(result);
				}
			}
		}).execute();
	}

	/**
	 * Maps a stored notice row to the view entity and returns null for null input. Nickname,
	 * remark names, avatar and avatar_verify come only from the row's JSON blob. optString gives
	 * "" for a missing key.
	 */
	private BlogNoticeEntity toBlogNoticeEntity(DynamicNoticeEntity noticeEntity) {
		if (noticeEntity == null) {
			return null;
		}
		BlogNoticeEntity entity = new BlogNoticeEntity();
		entity.setBlog_id(noticeEntity.getDynamic_id());
		entity.setId(noticeEntity.getNotice_id());
		entity.setContent(noticeEntity.getContent());
		entity.setPicture(noticeEntity.getDynamic_cover());
		entity.setReplyto_nickname(noticeEntity.getReplyto_nickname());
		entity.setReplyto_userid(noticeEntity.getReplyto_userid());
		entity.setUserid(noticeEntity.getUserid());
		entity.setType(noticeEntity.getType());
		if (StringUtils2.isNotEmpty(noticeEntity.getJson())) {
			try {
				JSONObject jsonObject = new JSONObject(noticeEntity.getJson());
				entity.setNickname(jsonObject.optString("nickname"));
				entity.setRemark_name(jsonObject.optString("remark_name"));
				entity.setReplyto_remark_name(jsonObject.optString("replyto_remark_name"));
				entity.setAvatar(jsonObject.optString("avatar"));
				entity.setAvatar_verify(jsonObject.optString("avatar_verify"));
				// The JSON userid is used only when the row's own userid is empty, so a userid
				// stored in the column wins.
				if (StringUtils2.isEmpty(entity.getUserid())) {
					entity.setUserid(jsonObject.optString("userid"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		long currentTimeMillis = System.currentTimeMillis();
		// The display dateline is computed against the current time at conversion. The raw time is
		// also kept as a string.
		entity.setDateline(DateUtils2.formatDateline(currentTimeMillis, noticeEntity.getTime()));
		entity.setTime(String.valueOf(noticeEntity.getTime()));
		return entity;
	}

	/**
	 * Returns null, not an empty list, for null or empty input. Otherwise the output keeps the
	 * input order, one entity per row.
	 */
	private List<BlogNoticeEntity> toBlogNoticeEntities(List<DynamicNoticeEntity> list) {
		if (ListUtils.isEmpty(list)) {
			return null;
		}
		List<BlogNoticeEntity> entities = new ArrayList<BlogNoticeEntity>();
		for (DynamicNoticeEntity entity : list) {
			entities.add(toBlogNoticeEntity(entity));
		}
		return entities;
	}

	/**
	 * <p>Description: 查询动态消息</p>
	 * @param hideTitleReply
	 * @param limit
	 * @param offset
	 * @param inLocal
	 * @param currentTimeMillis
	 * @param loadingCacheNotice
	 */
	@Override
	public void onNoticesLoaded(boolean hideTitleReply, int limit, int offset, boolean inLocal, long currentTimeMillis, List<BlogNoticeEntity> loadingCacheNotice) {
		// The local path reads the database synchronously on the calling thread, and the remote
		// path runs DynamicNoticeTask. Local rows are passed with the cache flag true. An empty
		// local page calls onNoticeCleared instead.
		if (inLocal) {
			List<DynamicNoticeEntity> entities = DynamicNoticeDao.getInstance().getNoticesBefore(limit, offset, currentTimeMillis);
			if (ListUtils.isNotEmpty(entities)) {
				if (noticeView != null) {
					List<BlogNoticeEntity> append = toBlogNoticeEntities(entities);
					noticeView.onNoticesLoaded(append, true, limit, currentTimeMillis, hideTitleReply);
				}
			} else {
				if (noticeView != null) {
					noticeView.onNoticeCleared();
				}
			}
		} else {
			// The trailing 0L is passed through to the task unchanged.
			new DynamicNoticeTask(limit, offset, currentTimeMillis, 0L, new AsyncTaskCallback<DynamicNoticeResult>() {
				@Override
				public void doAfterAscTaskSuccess(DynamicNoticeResult result) {
					// cacheNotice is true only when the server returned no notices. In that case
					// the view gets onNoticeRefresh, so the false sent to onNoticesLoaded marks
					// data that came from the server.
					boolean cacheNotice = !ListUtils.isNotEmpty(result.data);
					if (noticeView != null) {
						if (cacheNotice) {
							noticeView.onNoticeRefresh();
						} else {
							noticeView.onNoticesLoaded(result.data, cacheNotice, limit, currentTimeMillis, hideTitleReply);
						}
					}
					// After every successful remote load, whether or not a view is bound, a plain
					// thread prunes the notice table with deleteRange(500, 500) off the main
					// thread. Remote failures are ignored.
					new Thread(new Runnable() {
						@Override
						public void run() {
							DynamicNoticeDao.getInstance().deleteRange(500, 500);
						}
					}).start();
				}

				@Override
				public void doAfterAscTaskError(NetResult result) {
				}
			}).execute();
		}
	}

	@Override
	public BlogNoticeEntity getLatestNotice() {
		// Returns null when the table has no latest notice.
		return toBlogNoticeEntity(DynamicNoticeDao.getInstance().getLatestNotice());
	}

	/**
	 * <p>Description: 话题初始化</p>
	 * @param param
	 */
	@Override
	public void onNoticeRead(String param) {
		// Both topicView and publishView get the same result.data. Errors are ignored, so a failed
		// load leaves the views unchanged.
		new DynamicTopicInitTask(param, new AsyncTaskCallback<DynamicTopicInitResult>() {
			@Override
			public void doAfterAscTaskSuccess(DynamicTopicInitResult result) {
				if (topicView != null) {
					topicView.onPosterInit(result.data);
				}
				if (publishView != null) {
					publishView.onPosterInit(result.data);
				}
			}
			@Override
			public void doAfterAscTaskError(NetResult result) {
			}
		}).execute();
	}

	/**
	 * <p>Description: 加载动态列表</p>
	 *
	 * @param limit
	 * @param offset
	 * @param source
	 * @param time
	 * @param cacheBlogNewest
	 */
	@Override
	public void onRecommendResult(Integer limit, Integer offset, String source, String time, String cacheBlogNewest) {
		// executeOnExecutor with THREAD_POOL_EXECUTOR lets this list load run alongside other
		// AsyncTasks instead of waiting in the default serial queue. All arguments are passed as
		// strings, and String.valueOf turns a null limit or offset into "null".
		new BlogListTask(new AsyncTaskCallback<List<BlogEntity>>() {
			@Override
			public void doAfterAscTaskSuccess(List<BlogEntity> result) {
				if (galleryView != null) {
					galleryView.onGalleryLoaded(result);
				}
			}
			@Override
			public void doAfterAscTaskError(NetResult result) {
				if (galleryView != null) {
					galleryView.onGalleryStart();
				}
			}
		}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{String.valueOf(limit), String.valueOf(offset), source, time, cacheBlogNewest});
	}


	/**
	 * <p>Description: 加载评论列表</p>
	 * @param blogId
	 * @param id
	 */
	@Override
	public void onPraiseChanged(final String blogId, String id) {
		// Sends blogId, id and a fixed "20". Only commentListView is notified.
		new DynamicCommentPageTask(new AsyncTaskCallback<DynamicCommentResult>() {
			@Override
			public void doAfterAscTaskSuccess(DynamicCommentResult result) {
				if (commentListView != null) {
					commentListView.onReplyResult(result);
				}
			}
			@Override
			public void doAfterAscTaskError(NetResult result) {
				if (commentListView != null) {
					commentListView.onRequestError(result);
				}
			}
		}, blogId, id, "20").execute();
	}

	/**
	 * <p>Description: 发表评论</p>
	 */
	@Override
	public void onCommentPosted(final String blogId, String param, String shareuid, String replyUid, String content) {
		// On success both dynamicView and noticeView get the publish result.
		new PublishCommentTask(new AsyncTaskCallback<PublishCommentResult>() {
			@Override
			public void doAfterAscTaskSuccess(PublishCommentResult result) {
				if (dynamicView != null) {
					dynamicView.onCommentPublished(result);
				}
				if (noticeView != null) {
					noticeView.onCommentPublished(result);
				}
			}
			@Override
			public void doAfterAscTaskError(NetResult result) {
				if (dynamicView != null) {
					// The shared NetResult is tagged "PUSH_COMMENT_TAG" before each view receives
					// it, so views can tell this failure came from posting a comment.
					result.setData("PUSH_COMMENT_TAG");
					dynamicView.onRequestError(result);
				}
				if (noticeView != null) {
					result.setData("PUSH_COMMENT_TAG");
					noticeView.onRequestError(result);
				}
			}
		}, blogId, param, shareuid, replyUid, content).execute();
	}

	/**
	 * <p>Description: 加载评论回复</p>
	 * @param blogId
	 * @param commentId
	 */
	@Override
	public void onShareSuccess(String blogId, String commentId) {
		// Sends blogId, commentId and a fixed "20". The reply page goes to
		// commentView.onPublishCommentResult.
		new DynamicReplyTask(new AsyncTaskCallback<DynamicCommentResult>() {
			@Override
			public void doAfterAscTaskSuccess(DynamicCommentResult result) {
				if (commentView != null) {
					commentView.onPublishCommentResult(result);
				}
			}
			@Override
			public void doAfterAscTaskError(NetResult result) {
				if (commentView != null) {
					commentView.onRequestError(result);
				}
			}
		}, blogId, commentId, "20").execute();
	}

	/**
	 * <p>Description: 评论点赞</p>
	 * @param blogId
	 * @param param
	 * @param param1
	 * @param type
	 * @param param2
	 */
	@Override
	public void showSharePopup(String blogId, final String param, final String param1, String type, final View param2) {
		// The praise response itself is not forwarded. On success the view gets back the captured
		// param, param1 and the clicked View, so it can update the widget that started the
		// request.
		new DynamicPraisesTask(new AsyncTaskCallback<DynamicPraisesResult>() {
			@Override
			public void doAfterAscTaskSuccess(DynamicPraisesResult result) {
				if (commentView != null) {
					commentView.onCommentMenuClick(param, param1, param2);
				}
			}
			@Override
			public void doAfterAscTaskError(NetResult result) {
				if (commentView != null) {
					commentView.onRequestError(result);
				}
			}
		}, blogId, param, type).execute();
	}

	/**
	 * <p>Description: 删除评论</p>
	 * @param commentId
	 * @param param
	 */
	@Override
	public void onCommentAdded(final String commentId, String param) {
		// The deleted comment's id and param are handed back on success, so the view knows which
		// row to remove.
		new DeleteDyCommentTask(new AsyncTaskCallback<DeleteDyCommentResult>() {
			@Override
			public void doAfterAscTaskSuccess(DeleteDyCommentResult result) {
				if (commentView != null) {
					commentView.onDeleteCommentResult(result, commentId, param);
				}
			}
			@Override
			public void doAfterAscTaskError(NetResult result) {
				if (commentView != null) {
					commentView.onRequestError(result);
				}
			}
		}, commentId).execute();
	}

	@Override
	public void onReportResult(final String param, final String commentId) {
		new DynamicCommentTask(new AsyncTaskCallback<DynamicCommentResult>() {
			@Override
			public void doAfterAscTaskSuccess(DynamicCommentResult result) {
				if (commentView != null) {
					commentView.onCommentResult(commentId, result);
				}
			}
			@Override
			public void doAfterAscTaskError(NetResult result) {
				// The failure is wrapped in a CommentsInfo carrying commentId, so the view can
				// find which comment the error belongs to.
				if (commentView != null) {
					CommentsInfo commentsInfo = new CommentsInfo();
					commentsInfo.comment_id = commentId;
					result.setData(commentsInfo);
					commentView.onRequestError(result);
				}
			}
		}, param, commentId).execute();
	}

	/**
	 * <p>Description: 获取动态详情</p>
	 * @param param
	 */
	@Override
	public void onDynamicDeleted(final String param) {
		// Views are told only when the response contains a blog entity: noticeView through
		// onBlogLoaded and dynamicView through onBlogAdded.
		new DynamicDetailTask(new AsyncTaskCallback<DynamicDetailResult>() {
			@Override
			public void doAfterAscTaskSuccess(DynamicDetailResult result) {
				if (result != null && result.getBlogEntity() != null) {
					if (noticeView != null) {
						noticeView.onBlogLoaded(result.getBlogEntity());
					}
					if (dynamicView != null) {
						dynamicView.onBlogAdded(result.getBlogEntity());
					}
				}
			}
			@Override
			public void doAfterAscTaskError(NetResult result) {
				if (result != null) {
					// 404 错误不通知视图
					if (result.getCode() != 404) {
						if (noticeView != null) {
							noticeView.onRequestError(result);
						}
						if (dynamicView != null) {
							dynamicView.onRequestError(result);
						}
						// The analytics event is recorded only for non-404 failures, after the
						// views are told.
						AnalyticsEvents.trackEventById(75);
					}
				}
			}
		}, param).execute();
	}

	@Override
	public void onTopicDeleted(final String param) {
		// The AscTaskCallback has a single doAfterAscTask with a BaseBean. The view gets the same
		// param back with that bean so it can match it to the user it acted on.
		new AddFollowAsyncTask(new AscTaskCallback() {
			@Override
			public void doAfterAscTask(BaseBean result) {
				if (dynamicView != null) {
					dynamicView.onOperationResult(param, result);
				}
			}
		}).execute(param);
	}

	@Override
	public void onBlogDeleted(final String param) {
		// Same pattern as onTopicDeleted, but runs CancelFocusTask with the given param.
		new CancelFocusTask(new AscTaskCallback() {
			@Override
			public void doAfterAscTask(BaseBean result) {
				if (dynamicView != null) {
					dynamicView.onOperationResult(param, result);
				}
			}
		}).execute(param);
	}

	/**
	 * <p>Description: 释放视图引用</p>
	 */
	@Override
	public void release() {
		// The view fields are cleared afterwards, so tasks still running deliver to null views and
		// their results are dropped. accostDb is left open.
		if (pendingTask != null) {
			if (!pendingTask.isCancelled()) {
				pendingTask.cancel();
			}
		}
		dynamicView = null;
		blogView = null;
		topicView = null;
		publishView = null;
		locationView = null;
		commentListView = null;
		commentView = null;
		noticeView = null;
		if (galleryView != null) {
			galleryView = null;
		}
	}

	@Override
	public void openAccostChat(Context context, AccostInfo info, String userId, String blog_id) {
		// Uses "blog" as the source type and the blog id as the source id.
		accostWithGift(context, info, userId, "blog", blog_id);
	}

	/**
	 * <p>Description: 获取搭讪信息</p>
	 * @param userId
	 * @param sourceId
	 */
	@Override
	public void onLocationUpdated(final String userId, final String sourceId) {
		// Asks for accost info for userId with source "blog". Only non-null data reaches the
		// views, along with userId and sourceId. Failures are ignored.
		new AccostTask(userId, "blog", new AsyncTaskCallback<AccostResult>() {
			@Override
			public void doAfterAscTaskSuccess(AccostResult result) {
				if (blogView != null && result.data != null) {
					blogView.onAccostDelivered(result.data, userId, sourceId);
				}
				if (dynamicView != null && result.data != null) {
					dynamicView.onAccostDelivered(result.data, userId, sourceId);
				}
			}
			@Override
			public void doAfterAscTaskError(NetResult result) {
			}
		}).execute();
	}

	@Override
	public AccostEntity getAccostByUser(String blogid) {
		// Looks up the stored accost record by blog id.
		return accostDb.findByBlogId(blogid);
	}

	@Override
	public void onAccostListLoaded(List<AccostEntity> removeList) {
		// Null or empty input deletes nothing and logs nothing.
		if (ListUtils.isNotEmpty(removeList)) {
			accostDb.deleteList(removeList);
			Logger.debugTagged("DynamicPresenter", "删除成功");
		}
	}

	@Override
	public void onAccostRemoved(String userId) {
		// Runs the same set-top request as onFollowChanged for userId.
		onFollowChanged(userId, false);
	}

	@Override
	public List<AccostEntity> getAccostList() {
		return accostDb.loadAll();
	}

	/**
	 * The suffix for invite-date cache keys. An id of "123" is stored under
	 * "123KEY_INVITE_DYNAMIC", so each id has its own entry.
	 */
	private static final String KEY_INVITE_DYNAMIC = "KEY_INVITE_DYNAMIC";

	/**
	 * 获取邀请时间
	 * @return
	 */
	private String getInviteDate(String userId) {
		// Returns whatever AppCacheDao holds for the key. Only a string equal to today's date
		// counts as already invited.
		return AppCacheDao.getInstance().getJsonByKey(userId + KEY_INVITE_DYNAMIC);
	}

	/**
	 * 保存邀请时间
	 */
	private void saveInviteDate(String userId) {
		// The date is stored as "yyyy-MM-dd", so later equality checks compare calendar days, not
		// times.
		String date = DateUtil.getCurrentDateString("yyyy-MM-dd");
		AppCacheDao.getInstance().saveJson(userId + KEY_INVITE_DYNAMIC, date);
	}

	/**
	 * <p>Description: 动态邀约</p>
	 * @param blog_id
	 */
	@Override
	public void onBlogLoaded(final String blog_id) {
		// Allows at most one invite request per id per day. If the cached date equals today, the
		// success toast is shown and no request is made.
		String lastInviteDate = getInviteDate(blog_id);
		String dateNow = DateUtil.getCurrentDateString("yyyy-MM-dd");
		if (dateNow.equals(lastInviteDate)) {
			ToastUtils.showToast("邀请成功，期待Ta的新动态吧");
			return;
		}

		// A successful invite shows the server's content text and records today's date for this
		// id.
		new DynamicInviteTask(blog_id, new AsyncTaskCallback<DynamicInviteResult>() {
			@Override
			public void doAfterAscTaskSuccess(DynamicInviteResult result) {
				ToastUtils.showToast(result.getContent());
				saveInviteDate(blog_id);
			}

			@Override
			public void doAfterAscTaskError(NetResult result) {
				DynamicInviteResult inviteResult;
				// Only a NetResult whose data is a DynamicInviteResult with a non-null message is
				// handled. Anything else returns silently.
				Object data = result.getData();
				if (null != data) {
					inviteResult = (DynamicInviteResult) data;
				} else {
					return;
				}

				if (null == inviteResult) {
					return;
				}
				DynamicInviteResult.InviteMessage inviteMessage = inviteResult.getMessage();
				if (null == inviteMessage) {
					return;
				}

				// Only error code 3000 is acted on. It repeats the same-day check, records today's
				// date, sends the invite message through ChatModuleManager and passes the result
				// to blogView.
				if (result.getCode() == 3000) {
					String lastInviteDate = getInviteDate(blog_id);
					String dateNow = DateUtil.getCurrentDateString("yyyy-MM-dd");
					if (dateNow.equals(lastInviteDate)) {
						ToastUtils.showToast("邀请成功，期待Ta的新动态吧");
						return;
					}

					saveInviteDate(blog_id);
					inviteMessage = inviteResult.getMessage();
					ChatModuleManager.getInstance().sendInviteMessage(blog_id, inviteMessage);
					if (blogView != null) {
						blogView.onInviteResult(inviteResult);
					}
				}
			}
		}).execute();
	}
}
