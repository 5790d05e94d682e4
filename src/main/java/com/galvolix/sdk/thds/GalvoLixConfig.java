package com.galvolix.sdk.thds;

/**
 * 按名称读取资源id
 */
public class GalvoLixConfig extends GalvoLixThds {
	
	/**
	 * 获取string.xml里面的字段
	 * @param resourcesName
	 * @return 找不到时返回null
	 */
	public String get_strings(final String resourcesName){
		// A null or empty name returns null before any resource lookup is made.
		if(!notNullOrEmpty(resourcesName)){
			return null;
		}
		final int id = get_string_id(resourcesName);
		// getIdentifier returns 0 when nothing matches. Stopping here keeps getString from being
		// asked for id 0.
		if(id == 0){
			return null;
		}
		return context().getResources().getString(id);
	}

	/**
	 * 读取资源layout，drawable，string等
	 * @param type
	 * @param resourcesName
	 * @return 找不到时返回0
	 */
	public int get_res_id(final String type,final String resourcesName){
		int id=0;
		String packageName = galvoLix().info().packageName();
		try {
			// The result is 0 both when no resource matches and when the lookup throws, so callers
			// must treat 0 as not found.
			id = context().getResources().getIdentifier(resourcesName, type, packageName);
		} catch (Exception e) {
			e.printStackTrace();
			error("获取id错误," + packageName + ", " + type + ", " + resourcesName);
		}
		return id;
	}
	/**
	 * 读取布局文件
	 * @param resourcesName
	 * @return
	 */
	public int get_layout_id(final String resourcesName){
		return get_res_id("layout", resourcesName);
	}
	
	/**取得控件id
	 * @param resourcesName
	 * @return
	 */
	public int get_id(final String resourcesName){
		return get_res_id("id", resourcesName);
	}

	/**
	 * 获取ninepatch或者png图片
	 * @param resourcesName	
	 * @return
	 */
	public int get_drawable_id(final String resourcesName){
		return get_res_id("drawable", resourcesName);
	}

	/**
	 * 如：&lt;color name=“white”&gt;&lt;/color&gt;
	 * @param resourcesName
	 * @return
	 */
	public int get_color_id(final String resourcesName){
		return get_res_id("color", resourcesName);
	}

	/**
	 * 在style.xml的style字段
	 * @param resourcesName
	 * @return
	 */
	public int get_style_id(final String resourcesName){
		return get_res_id("style", resourcesName);
	}
	
	/**
	 * 取得动画资源id
	 * @param resourcesName
	 * @return
	 */
	public int get_anim_id(final String resourcesName){
		return get_res_id("anim", resourcesName);
	}
	
	/**通过string.xml取得一个id
	 * @param resourcesName
	 * @return
	 */
	public int get_string_id(final String resourcesName){
		return get_res_id("string", resourcesName);
	}
}
