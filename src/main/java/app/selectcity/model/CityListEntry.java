package app.selectcity.model;

import com.dalreria.android.core.selectcity.Area;

public class CityListEntry {
	
	/**
	 * Area rows use the literal 1. The adapters rely on there being exactly these two values.
	 */
	public final static int TYPE_SECTION_HEADER = 0;
	
	/** 
	 * 对应的数据实体有2种，Area为区域数据实体，SectionHeader为分割标签数据实体。
	 */
	public Area area;
	/**
	 * Only one of area and section is set, depending on which constructor ran. The other field
	 * stays null.
	 */
	public SectionHeader section;
	
	/** 类型，0-SectionHeader;1-Area */
	public int type;
	
	/** item所属分区ID(不是分组title) */
	public int position;
	
	/** 
	 * 构造一个区域item
	 * @param area Area实例
	 * @param sectionId 区域所属分区id
	 */
	public CityListEntry(Area area, int sectionId) {
		super();
		this.type = 1;
		this.area = area;
		this.position = sectionId;
	}

	/**
	 * 构造一个sectionItem
	 * 
	 * @param section section对应实例
	 * @param sectionId id为什么？就是为了一组数据和另外一组数据区分，也就是标签分割的时间段区分。
	 *            这个标签分割的时候是不会变的，而且唯一。也就是说对于同一个标签下面的所有item，他的sectionID是唯一的。
	 */
	public CityListEntry(SectionHeader section, int sectionId) {
		super();
		this.type = TYPE_SECTION_HEADER;
		this.section = section;
		this.position = sectionId;
	}

}
