package com.oa.eastfirst.message;

public class MessageFactory {
	// Instantiates the message class of this package whose simple name is given
	public static MessageInfo createByName(String name) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		String className = "com.oa.eastfirst.message."+name;
		Class<?> cls = Class.forName(className);
		// The class must extend MessageInfo and have an accessible no-argument constructor.
		MessageInfo info = (MessageInfo) cls.newInstance();
		return info;
	}
	
	public static MessageInfo create(String id,int category,String type,String title,String summary,
			boolean read, String createDate,String readDate, String url) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		// The type string serves both as the class to load and as the stored type.
		MessageInfo info = createByName(type);
		info.setId(id);
		info.setCategory(category);
		info.setType(type);
		info.setTitle(title);
		info.setSummary(summary);
		info.setRead(read);
		info.setCreateDate(createDate);
		info.setReadDate(readDate);
		info.setUrl(url);
		// Passes a null action. Subclasses such as SystemMessageInfo override setAction and install
		// their own.
		info.setAction((MessageAction) null);
		return info;
	}
}
