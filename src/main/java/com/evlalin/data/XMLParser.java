package com.evlalin.data;

import android.content.Context;

import com.evlalin.dto.Dto;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Base of the parsers that read a bundled XML asset into a list of rows.
 */
public abstract class XMLParser
{
	private Context context;

	private String fileName;

	public XMLParser(Context context, String fileName) {
		this.context = context;
		this.fileName = fileName;
	}

	/**
	 * The text of the asset file, read as UTF-8.
	 */
	public String getXml()
	{
		try {
			InputStream input = context.getAssets().open(fileName);
			Scanner scanner = new Scanner(input, "UTF-8").useDelimiter("\\A");
			String xml = scanner.next();
			scanner.close();
			return xml;
		} catch (Exception e) {
			throw new RuntimeException("Can't read " + fileName, e);
		}
	}

	public Document getDomElement(String xml)
	{
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		} catch (Exception e) {
			throw new RuntimeException("Can't parse " + fileName, e);
		}
	}

	public abstract List<? extends Dto> parse();
}
