/*
 * Turns a cached PageBean into an Android view tree and makes it an activity's content.
 * loadViewAsync fetches the page from ViewCache, puts one sized container inside a centered root
 * LinearLayout and walks the page's children. "layout" entries become nested containers through
 * pageParser, and each entry goes to parserView, which builds a BaseView with the builder
 * registered for its component name, applies attributes and binds events. Built components are
 * recorded by id in methodHashMap, which is handed to EventManager once parsing ends. Every method
 * first defers to PatchProxy and returns its result when isSupported is set.
 */
package com.base.jigsaw.manager;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.jigsaw.cache.ViewCache;
import com.base.jigsaw.config.ViewConfig;
import com.base.jigsaw.event.BaseEvent;
import com.base.jigsaw.event.EventManager;
import com.base.jigsaw.event.EventPool;
import com.base.jigsaw.event.IEvent;
import com.base.jigsaw.execption.IJException;
import com.base.jigsaw.execption.JExceptionConstant;
import com.base.jigsaw.parser.ComponentBean;
import com.base.jigsaw.parser.PageBean;
import com.base.jigsaw.ui.JigsawActivity;
import com.calvalio.base.utils.DensityUtil;
import com.base.jigsaw.view.base.BaseView;
import com.base.jigsaw.view.widget.button.JButton;
import com.base.jigsaw.view.widget.imageview.JNativeImage;
import com.base.jigsaw.view.widget.textview.JGSTextView;
import com.base.jigsaw.view.widget.textview.JNativeTextView;
import com.base.jigsaw.view.widget.view.JView;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.HashMap;
import java.util.List;

public class ViewManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maps a component name from the page data to the builder that creates its BaseView. The
     * constructor registers five names, and destroyView empties the map.
     */
    public final HashMap<String, BaseView.IBuilder> mBuilders = new HashMap<>();
    public final IJException exception;
    /**
     * Component id to ComponentBean for every component parserView has built; a later component
     * with the same id replaces the earlier entry.
     */
    public final HashMap<String, ComponentBean> methodHashMap;

    /**
     * The handler reports the missing-page error in loadViewAsync and is passed to every builder
     * through createView.
     */
    public ViewManager(IJException exception){
        this.exception = exception;
        //添加支持的组件解析
        mBuilders.put("view", new JView.Builder());
        mBuilders.put("text", new JNativeTextView.Builder());
        mBuilders.put("image", new JNativeImage.Builder());
        mBuilders.put("button", new JButton.Builder());

        mBuilders.put("gsText",new JGSTextView.Builder());

        methodHashMap = new HashMap<>();
    }


    //通过组件名获取对应的解析器
    private BaseView createView(ViewConfig config, String name, IJException eventHandler) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{config, name, eventHandler}, this, changeQuickRedirect, false, 2728, new Class[]{ViewConfig.class, String.class, IJException.class}, BaseView.class);
        if(result.isSupported){
            return (BaseView) result.result;
        }
        try {
            // A null or unregistered name gives no builder, so build is called on null. That
            // exception, like any exception thrown by build itself, is caught and turned into a
            // null return. Every builder receives the shared ViewCache instance.
            BaseView.IBuilder creator = mBuilders.get(name);
            return creator.build(config,ViewCache.getInstance(),eventHandler);
        }catch (Exception ex){
            return null;
        }
    }

    //单纯的解析视图，
    private void addAllView(Activity activity, ViewGroup rootType, List<ComponentBean> contentList, int nextId, ViewConfig config, IEvent event) {
        if(PatchProxy.proxy(new Object[]{activity, rootType, contentList, new Integer(nextId), config, event},
                this, changeQuickRedirect,false, 2725, new Class[]{Activity.class, ViewGroup.class, List.class, Integer.TYPE, ViewConfig.class, IEvent.class},
                Void.TYPE).isSupported){
            return;
        }
        // A null or empty list adds nothing. The same nextId, config and event go to every child.
        if(contentList != null && !contentList.isEmpty()){
            for(int i = 0; i < contentList.size(); i++){
                String key = contentList.get(i).getComponentName();
                // A "layout" entry becomes a nested container with its own children. pageParser
                // returns null when the entry has no layout name, and nothing is added then.
                if(!TextUtils.isEmpty(key) && key.equals("layout")){ //嵌套布局
                    ViewGroup nested = pageParser(activity, contentList.get(i), nextId, config, event);
                    if (nested != null) {
                        rootType.addView(nested);
                    }
                }
                // Every entry, a "layout" one included, is also passed to parserView. For "layout"
                // this adds a view only if a builder is registered under that name, which the
                // constructor does not do. Components are added with getLinerLayoutParams whatever
                // type rootType is.
                BaseView baseView = parserView(config,activity,nextId,key,event,contentList.get(i));
                if(baseView != null){
                    rootType.addView(baseView.getNativeView(),baseView.getLinerLayoutParams());
                }
            }
        }
    }
    //构建页面
    public void loadViewAsync(Activity activity, ViewConfig config, String path,int nextId, IEvent event){
        if(PatchProxy.proxy(new Object[]{activity, config, path, new Integer(nextId), event},
                this, changeQuickRedirect,false, 2724, new Class[]{Activity.class, ViewConfig.class, String.class, Integer.TYPE, IEvent.class},
                Void.TYPE).isSupported) {
            return;
        }
        // Everything runs on the calling thread, through to setContentView. A path with no cached
        // page reports JExceptionConstant.getName(1) to the handler, if one was given, and leaves
        // the activity's content untouched.
        PageBean parserView = ViewCache.getInstance().getViews(path);
        if(parserView == null){
            if (exception != null) {
                exception.onError(JExceptionConstant.getName(1));
            }
            return;
        }

        //打点
        BaseEvent baseEvent = (BaseEvent) EventPool.getInstance().getEventMap().get("reportEvent");
        // Tracking fires only when an event is registered under "reportEvent" in EventPool, and it
        // receives the page's track data.
        if(baseEvent != null){
            baseEvent.call(activity,null,parserView.getTrackData());
        }

        // The page width is converted with DensityUtil.dip2px below to size the inner container,
        // whose height always wraps its content.
        int weight = parserView.getAttr().getWidth();
        parserView.getAttr().getHeight();
        String layout = parserView.getOption().getLayout(); //page的 viewGroup


        // The outer LinearLayout fills its parent and centers its single child, the container
        // built below.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);

        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setLayoutParams(layoutParams);

        ViewGroup viewGroup;
        ViewGroup.MarginLayoutParams groupParams;
        // A null layout is mapped to "" because switching on a null String throws. "", any unknown
        // name and "frameLayout" all take the FrameLayout branch.
        switch (layout == null ? "" : layout){
            case "linearLayout":
                LinearLayout innerLayout = new LinearLayout(activity);
                viewGroup = innerLayout;
                groupParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(activity,weight),LinearLayout.LayoutParams.WRAP_CONTENT);
                innerLayout.setOrientation(LinearLayout.VERTICAL);
                innerLayout.setGravity(Gravity.CENTER);
                break;
            case "relativeLayout":
                viewGroup = new RelativeLayout(activity);
                groupParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(activity,weight),RelativeLayout.LayoutParams.WRAP_CONTENT);
                break;
            case "frameLayout":
            default:
                viewGroup = new FrameLayout(activity);
                groupParams = new FrameLayout.LayoutParams(DensityUtil.dip2px(activity,weight),FrameLayout.LayoutParams.WRAP_CONTENT);
                break;
        }
        viewGroup.setLayoutParams(groupParams);
        linearLayout.addView(viewGroup);
        String background = parserView.getOption().getBgDrawable(); //背景（颜色和图片）

        if(!TextUtils.isEmpty(background)){
            // The background option is treated as a drawable resource name. It is resolved to an
            // id and set on the inner container, not on the outer layout.
            int id = ResourceUtil.getDrawableId(activity, background); //图片id
            Resources res = activity.getResources();
            Drawable drawable = res.getDrawable(id);
            viewGroup.setBackground(drawable);
        }

        String finishOnTouchOutside = parserView.getOption().getFinishOnTouchOutside();
        // Outside touches are turned off unless the option is exactly "true". In that case no call
        // is made, so the activity keeps whatever setting it already had.
        if(TextUtils.isEmpty(finishOnTouchOutside)){
            activity.setFinishOnTouchOutside(false);
        }else{
            if(finishOnTouchOutside == null || !finishOnTouchOutside.equals("true")){
                activity.setFinishOnTouchOutside(false);
            }
        }
        //解析视图
        addAllView(activity,(ViewGroup) viewGroup,ViewCache.getInstance().getViews(path).getChildren(),nextId,config,event);
        // Children were added to the inner container just before this, from a fresh ViewCache
        // lookup of the same path, so the tree is complete when shown. methodHashMap goes to
        // EventManager only after this call, so it holds every id built for the page.
        activity.setContentView(linearLayout);

        //保存视图的映射信息
        EventManager.getInstance(activity).setMethodHashMap(methodHashMap);

        //页面加载成功打点
        JigsawActivity.trackData(activity,"jigsaw_load_success","jigsaw",parserView.getId(),null);
    }


    private BaseView parserView(ViewConfig viewConfig, Activity activity, int nextId, String pathName, IEvent event, ComponentBean componentBean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewConfig, activity, new Integer(nextId), pathName, event, componentBean},
                this, changeQuickRedirect, false, 2727, new Class[]{ViewConfig.class, Activity.class, Integer.TYPE, String.class, IEvent.class, ComponentBean.class},
                BaseView.class);
        if(result.isSupported){
            return (BaseView) result.result;
        }
        // The bean's own component name picks the builder, and pathName, which callers take from
        // the same bean, picks the attribute set below. A null or unknown name makes createView
        // return null, so the switch further down never sees a null string.
        BaseView baseView = createView(viewConfig,componentBean.getComponentName(),exception);
        if(baseView == null){
            return null;
        }
        // The view is configured with nextId and tagged with the component id before any attribute
        // is applied.
        baseView.configuration(nextId);//配置业务数据
        baseView.getNativeView().setTag(componentBean.getId());//设置view标签

        methodHashMap.put(componentBean.getId(),componentBean);

        //公共属性
        int width = componentBean.getAttr().getWidth();
        // Width and height are set only when nonzero, which leaves the size the builder gave the
        // view. The four edge values and both alignments are always set, zeros included. Each
        // value is passed as a string under a numeric key; a width of 120, for example, is sent as
        // (1, "120").
        if (width != 0) {
            baseView.setAttribute(1, String.valueOf(width));
        }
        int height = componentBean.getAttr().getHeight();
        if (height != 0) {
            baseView.setAttribute(2, String.valueOf(height));
        }
        baseView.setAttribute(3, String.valueOf(componentBean.getAttr().getLeft()));
        baseView.setAttribute(4, String.valueOf(componentBean.getAttr().getTop()));
        baseView.setAttribute(9, String.valueOf(componentBean.getAttr().getRight()));
        baseView.setAttribute(16, String.valueOf(componentBean.getAttr().getBottom()));

        baseView.setAttribute(6,String.valueOf(componentBean.getOption().getHorAlignment()));
        baseView.setAttribute(17,String.valueOf(componentBean.getOption().getLayoutAlignment()));

        //区别化属性
        switch (pathName){
            // Background color, drawable, image source, text content and button color are set only
            // when non-empty. The text size, color, corner and left drawable are passed unchecked.
            // Names with no case get only the common attributes above.
            case "view":
                String bg = componentBean.getOption().getBgColor();
                if(!TextUtils.isEmpty(bg)){
                    baseView.setAttribute(5, bg);
                }

                String op = componentBean.getOption().getBgDrawable();
                if (!TextUtils.isEmpty(op)) {
                    baseView.setAttribute(7, op);
                }
                break;
            case "image":
                String url = componentBean.getOption().getSrc();
                if(!TextUtils.isEmpty(url)){
                    baseView.setAttribute(513, url);
                }
                break;
            case "text":
            case "gsText":
                String text = componentBean.getOption().getFontContent();
                if (!TextUtils.isEmpty(text)) {
                    baseView.setAttribute(4097, text);
                }

                baseView.setAttribute(259, componentBean.getOption().getFontSize());

                baseView.setAttribute(260, componentBean.getOption().getFontColor());

                baseView.setAttribute(262, componentBean.getOption().getCorner());

                baseView.setAttribute(263, componentBean.getOption().getDrawableLeft());
                break;
            case "button":
                String css = componentBean.getOption().getBtnColor();
                if(!TextUtils.isEmpty(css)){
                    baseView.setAttribute(769, css);
                }
                break;
            default:
                break;
        }

        int eventType = componentBean.getOption().getEventType();
        // An eventType of 0 binds nothing. The builder's onParseView hook is called only after
        // every attribute and any event binding are in place.
        if (eventType != 0) {
            EventManager.getInstance(activity).bindEvent(baseView, eventType, event);
        }
        //子类实现
        baseView.onParseView();
        return baseView;
    }

    /**
     * 布局解析器**
     */
    private ViewGroup pageParser(Activity activity, ComponentBean componentBean, int nextId, ViewConfig config, IEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, componentBean, new Integer(nextId), config, event},
                this, changeQuickRedirect, false, 2726, new Class[]{Activity.class, ComponentBean.class, Integer.TYPE, ViewConfig.class, IEvent.class},
                ViewGroup.class);
        if(result.isSupported){
            return (ViewGroup) result.result;
        }
        // The horizontal alignment option also sets the orientation of a nested LinearLayout.
        int gravity = componentBean.getOption().getHorAlignment();
        String viewGroupName = componentBean.getOption().getLayout();
        int width = componentBean.getAttr().getWidth();
        int height = componentBean.getAttr().getHeight();
        ViewGroup viewGroup = null;

        // No layout name means no container: null is returned and the caller adds nothing.
        if (TextUtils.isEmpty(viewGroupName)) {
            return viewGroup;
        }

        switch (viewGroupName) {
            case "linearLayout":
                viewGroup = new LinearLayout(activity);
                // Fills the parent's width and wraps its content, ignoring the bean's width and
                // height.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ((LinearLayout) viewGroup).setLayoutParams(layoutParams);

                // 0 gives a horizontal row and 1 a vertical column. Any other value leaves
                // LinearLayout's default orientation, which is horizontal.
                if (gravity == 0) {
                    ((LinearLayout) viewGroup).setOrientation(LinearLayout.HORIZONTAL);
                } else if (gravity == 1) {
                    ((LinearLayout) viewGroup).setOrientation(LinearLayout.VERTICAL);
                }
                break;
            case "relativeLayout":
                viewGroup = new RelativeLayout(activity);

                // Only the width is used, converted with dip2px; the height wraps its content.
                RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(activity,width), RelativeLayout.LayoutParams.WRAP_CONTENT);
                viewGroup.setLayoutParams(relativeLayoutParams);
                break;
            case "frameLayout":
            default:
                viewGroup = new FrameLayout(activity);
                // Width and height are used as given, without dip2px, unlike the other two
                // branches.
                FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(width, height);
                viewGroup.setLayoutParams(frameLayoutParams);
                break;
        }

        // Only one level is expanded here. Each child goes to parserView, so a "layout" child
        // inside a layout does not become a container. Children are added with
        // getRelativeLayoutParams whatever the container type.
        if (componentBean.getChildren() != null && !componentBean.getChildren().isEmpty()) {
            for (int i = 0; i < componentBean.getChildren().size(); i++) {
                BaseView baseView = parserView(config, activity, nextId, ((ComponentBean) componentBean.getChildren().get(i)).getComponentName(), event, (ComponentBean) componentBean.getChildren().get(i));
                if (baseView != null) {
                    viewGroup.addView(baseView.getNativeView(), baseView.getRelativeLayoutParams());
                }
            }
        }

        return viewGroup;
    }

    public void destroyView(){
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2729, new Class[0], Void.TYPE).isSupported){
            return;
        }
        // Once the builders are cleared, createView returns null for every name, so this instance
        // builds no further components.
        mBuilders.clear();
        methodHashMap.clear();
    }
}
