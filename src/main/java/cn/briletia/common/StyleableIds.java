package cn.briletia.common;

/**
 * Each AsyncImageView_* and SlidingDrawer_* constant is a position in its array, not an attribute
 * id. For example, AsyncImageView_imageUrl = 5 selects 2130771992 from AsyncImageView. The array
 * order and the index constants must change together. If an attribute is reordered without its
 * index, attribute lookups by these indexes read the wrong values.
 */
public final class StyleableIds {
    /**
     * auto-generated styleable ids
     *
     * AsyncImageView:
     *     imageLayout,
     *     loadingBackground,
     *     loadFailedDrawable,
     *     loadingImageResource,
     *     loadFailedImageResource,
     *     imageUrl,
     *     scaleType,
     *     progressStyle,
     */
    public static final int[] AsyncImageView = new int[] {
        2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 
        2130771992, 2130771993, 2130771994
    };

    /**
     * AsyncImageView_progressStyle
     *
     * auto-generated attribute
     */
    public static final int AsyncImageView_progressStyle = 7;

    /**
     * AsyncImageView_loadingImageResource
     *
     * auto-generated attribute
     */
    public static final int AsyncImageView_loadingImageResource = 3;

    /**
     * AsyncImageView_loadingBackground
     *
     * auto-generated attribute
     */
    public static final int AsyncImageView_loadingBackground = 1;

    /**
     * AsyncImageView_scaleType
     *
     * auto-generated attribute
     */
    public static final int AsyncImageView_scaleType = 6;

    /**
     * AsyncImageView_loadFailedDrawable
     *
     * auto-generated attribute
     */
    public static final int AsyncImageView_loadFailedDrawable = 2;

    /**
     * AsyncImageView_imageLayout
     *
     * auto-generated attribute
     */
    public static final int AsyncImageView_imageLayout = 0;

    /**
     * AsyncImageView_loadFailedImageResource
     *
     * auto-generated attribute
     */
    public static final int AsyncImageView_loadFailedImageResource = 4;

    /**
     * AsyncImageView_imageUrl
     *
     * auto-generated attribute
     */
    public static final int AsyncImageView_imageUrl = 5;

    /**
     * auto-generated styleable ids
     *
     * SlidingDrawer:
     *     handle,
     *     content,
     *     bottomOffset,
     *     topOffset,
     *     allowSingleTap,
     *     animateOnClick,
     *     collapseByFling,
     *     orientation,
     */
    public static final int[] SlidingDrawer = new int[] {
        2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 
        2130772000, 2130772001, 2130772002
    };

    /**
     * SlidingDrawer_handle
     *
     * auto-generated attribute
     */
    public static final int SlidingDrawer_handle = 0;

    /**
     * SlidingDrawer_content
     *
     * auto-generated attribute
     */
    public static final int SlidingDrawer_content = 1;

    /**
     * SlidingDrawer_bottomOffset
     *
     * auto-generated attribute
     */
    public static final int SlidingDrawer_bottomOffset = 2;

    /**
     * SlidingDrawer_topOffset
     *
     * auto-generated attribute
     */
    public static final int SlidingDrawer_topOffset = 3;

    /**
     * SlidingDrawer_allowSingleTap
     *
     * auto-generated attribute
     */
    public static final int SlidingDrawer_allowSingleTap = 4;

    /**
     * SlidingDrawer_animateOnClick
     *
     * auto-generated attribute
     */
    public static final int SlidingDrawer_animateOnClick = 5;

    /**
     * SlidingDrawer_collapseByFling
     *
     * auto-generated attribute
     */
    public static final int SlidingDrawer_collapseByFling = 6;

    /**
     * SlidingDrawer_orientation
     *
     * auto-generated attribute
     */
    public static final int SlidingDrawer_orientation = 7;
}
