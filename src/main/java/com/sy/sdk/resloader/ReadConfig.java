/*
 * Opens the named asset and parses it as DOM XML. It then scans every config element in document
 * order and builds an SdkConfig from the first one whose appID equals the requested id.
 */
package com.sy.sdk.resloader;

import android.content.Context;

import com.sy.sdk.model.SdkConfig;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * 读取assets下的sdk配置, 如:
 * &lt;SdkConfig&gt;&lt;config appID="1001" channelID="1" /&gt;&lt;/SdkConfig&gt;
 */
public class ReadConfig {

	/**
	 * @return appId对应的配置; 没有该文件或文件里没有该appId时为null
	 */
	public static SdkConfig initConfigModle(Context context, String fileName, String appId)
			throws ParserConfigurationException, SAXException, IOException {
		InputStream in;
		try {
			in = context.getAssets().open(fileName);
		} catch (FileNotFoundException e) {
			// Only a missing file means no config; other I/O failures propagate.
			return null;
		}
		NodeList nodes;
		try {
			nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
					.getElementsByTagName("config");
		} finally {
			// Closed in finally, so a parse failure does not leave the asset stream open.
			in.close();
		}
		for (int i = 0; i < nodes.getLength(); i++) {
			Element element = (Element) nodes.item(i);
			// equals is called on the attribute, so a null appId matches nothing; e.g. "1001"
			// picks channelID "1" from the sample.
			if (element.getAttribute("appID").equals(appId)) {
				SdkConfig config = new SdkConfig();
				config.setAppID(appId);
				config.setChannelID(element.getAttribute("channelID"));
				return config;
			}
		}
		return null;
	}
}
