package com.ixnoto.viewer.main;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

/**
 * Holds one int constant per layout. The 80 constants run from 215 to 294 with no gaps and no
 * repeats.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Each value must stay unique, because two layouts sharing an int could not be told apart. A new
   * layout takes the next unused number, which after 294 would be 295.
   */
  private static final int LAYOUT_ITEMINFORMATIONONMAPPHOTO = 215;

  private static final int LAYOUT_ITEMINFORMATIONONMAPPHOTOCARDVIEW = 216;

  private static final int LAYOUT_ITEMINTERESTCARDVIEW = 217;

  private static final int LAYOUT_ITEMMARKWITHDRAWDEPOSITCARDVIEW = 218;

  private static final int LAYOUT_ITEMMARKWITHDRAWDEPOSITRECORDFOOTER = 219;

  private static final int LAYOUT_ITEMMARKWITHDRAWDEPOSITRECORDHEAD = 220;

  private static final int LAYOUT_ITEMMESSAGECARDVIEW = 221;

  private static final int LAYOUT_ITEMMESSAGECOMMENTCARDVIEW = 222;

  private static final int LAYOUT_ITEMMESSAGEFOLLOWCARDVIEW = 223;

  private static final int LAYOUT_ITEMMESSAGEGROUPCHATCARDVIEW = 224;

  private static final int LAYOUT_ITEMMESSAGELIKECARDVIEW = 225;

  private static final int LAYOUT_ITEMMESSAGETRIBECARDVIEW = 226;

  private static final int LAYOUT_ITEMMESSAGEWORKSCARDVIEW = 227;

  private static final int LAYOUT_ITEMMYWORKSCARDVIEW = 228;

  private static final int LAYOUT_ITEMNORMALCITY = 229;

  private static final int LAYOUT_ITEMPHOTODETAILVIEW = 230;

  private static final int LAYOUT_ITEMRECOMMENDCITY = 231;

  private static final int LAYOUT_ITEMSHAREGROUPCHATCARDVIEW = 232;

  private static final int LAYOUT_ITEMSHAREPRIVATELETTERCARDVIEW = 233;

  private static final int LAYOUT_ITEMSHIFTOUTMEMBERCARDVIEW = 234;

  private static final int LAYOUT_ITEMSHOOTINGPLACECARDVIEW = 235;

  private static final int LAYOUT_ITEMSIGNLOCATIONCARDVIEW = 236;

  private static final int LAYOUT_ITEMSIGNLOCATIONCOUNTRYCARDVIEW = 237;

  private static final int LAYOUT_ITEMTASKCITYINITIAL = 238;

  private static final int LAYOUT_ITEMTOPICTEXT = 239;

  private static final int LAYOUT_ITEMTRIBEALLWORKCARDVIEW = 240;

  private static final int LAYOUT_ITEMTRIBEAVATARCARDVIEW = 241;

  private static final int LAYOUT_ITEMTRIBEBATCHREJECTCARDVIEW = 242;

  private static final int LAYOUT_ITEMTRIBECONTESTCARDVIEW = 243;

  private static final int LAYOUT_ITEMTRIBECONTESTLISTCARDVIEW = 244;

  private static final int LAYOUT_ITEMTRIBEDISCOVERLISTCARDVIEW = 245;

  private static final int LAYOUT_ITEMTRIBEGRAPHICCARDVIEW = 246;

  private static final int LAYOUT_ITEMTRIBEGRAPHICLISTCARDVIEW = 247;

  private static final int LAYOUT_ITEMTRIBEINVITEHEADERCARDVIEW = 248;

  private static final int LAYOUT_ITEMTRIBEMANAGMENTWONDERFULGROUPCARDVIEW = 249;

  private static final int LAYOUT_ITEMTRIBEMEMBERLISTCARDVIEW = 250;

  private static final int LAYOUT_ITEMTRIBESETCARDVIEW = 251;

  private static final int LAYOUT_ITEMTRIBESETTINGRECOMMENDPEOPLECARDVIEW = 252;

  private static final int LAYOUT_ITEMTRIBEV2CARDVIEW = 253;

  private static final int LAYOUT_ITEMTRIBEWONDERFULSETLISTCARDVIEW = 254;

  private static final int LAYOUT_ITEMTRIBEWORKGRAPHICCARDVIEW = 255;

  /**
   * 256 comes straight after 255 even though this name sorts before ITEMTRIBEWONDERFUL and
   * ITEMTRIBEWORK. The values follow declaration order, not name order, so don't rely on the names
   * being sorted.
   */
  private static final int LAYOUT_ITEMTRIBEV2DETAILHEADERVIEW = 256;

  private static final int LAYOUT_ITEMUPLOADCONTRIBUTECONTEST = 257;

  private static final int LAYOUT_ITEMUPLOADCONTRIBUTELINE = 258;

  private static final int LAYOUT_ITEMUPLOADCONTRIBUTEMORE = 259;

  private static final int LAYOUT_ITEMUPLOADCONTRIBUTETITLE = 260;

  private static final int LAYOUT_ITEMUPLOADCONTRIBUTETRIBE = 261;

  private static final int LAYOUT_ITEMUPLOADCONTRIBUTETRIBELISTEMPTY = 262;

  private static final int LAYOUT_ITEMVIDEOSETTINGCOVERGUIDE = 263;

  private static final int LAYOUT_ITEMVIDEOUPLOADHEADERVIEW = 264;

  private static final int LAYOUT_ITEMWORKSCATEGORYCARDVEW = 265;

  private static final int LAYOUT_ITEMWORKSUPLOADCARDVIEW = 266;

  private static final int LAYOUT_ITEMWORKSUPLOADFOOTERVIEW = 267;

  private static final int LAYOUT_ITEMWORKSUPLOADTEXTCARDVIEW = 268;

  private static final int LAYOUT_LAYOUTTRIBEMINIPROGRAMSHARE = 269;

  private static final int LAYOUT_MEDALLAYOUT = 270;

  private static final int LAYOUT_TRIBETIMEPICKERVIEW = 271;

  private static final int LAYOUT_V3CONTESTV3ACTIVITYCARDVIEW = 272;

  private static final int LAYOUT_V3CONTESTV3CARDVIEW = 273;

  private static final int LAYOUT_V3DISCOVERFOLLOWACTIVITYCARDVIEW = 274;

  private static final int LAYOUT_VIEWCARDVIEWLIGHTUSERDATE = 275;

  private static final int LAYOUT_VIEWCARDVIEWLIGHTUSERITEM = 276;

  private static final int LAYOUT_VIEWCOMMENTEDITTEXT = 277;

  private static final int LAYOUT_VIEWGUIDESHARECARD = 278;

  private static final int LAYOUT_VIEWMARKLISTITEM = 279;

  private static final int LAYOUT_VIEWMARKMINECATEGORY = 280;

  private static final int LAYOUT_VIEWMESSAGECARDVIEWGRAPHICLARGE = 281;

  private static final int LAYOUT_VIEWMESSAGECARDVIEWGROUPPHOTOLARGE = 282;

  private static final int LAYOUT_VIEWMESSAGECARDVIEWSETLARGE = 283;

  private static final int LAYOUT_VIEWMESSAGEWORKSGRAPHIC = 284;

  private static final int LAYOUT_VIEWMESSAGEWORKSGROUPPHOTO = 285;

  private static final int LAYOUT_VIEWMESSAGEWORKSLAYOUT = 286;

  private static final int LAYOUT_VIEWMESSAGEWORKSPHOTO = 287;

  private static final int LAYOUT_VIEWMESSAGEWORKSSET = 288;

  private static final int LAYOUT_VIEWMESSAGEWORKSVIDEO = 289;

  private static final int LAYOUT_VIEWNEARBYGUIDESHAKE = 290;

  private static final int LAYOUT_VIEWREPORTITEM = 291;

  private static final int LAYOUT_VIEWSITESHAREGUIDE = 292;

  private static final int LAYOUT_VIEWSITESHAREUSERDIVIDER = 293;

  private static final int LAYOUT_VIEWSITESHAREUSERHEADER = 294;

  /**
   * The initial capacity of 294 equals the largest LAYOUT_ constant. That leaves room for one
   * entry per constant up to that value before the array has to grow. SparseIntArray stores
   * unboxed int keys and values in sorted parallel arrays and grows on insert, so a constant above
   * 294 still works. The capacity is then only a starting size.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(294);

}
