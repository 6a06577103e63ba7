/*
 * Holds one row of the ChapterContent table in public fields; ChapterContentStore.fromCursor fills
 * it through the setters, and updateContent reads most fields directly but uses getContent and
 * getMedia for two of them.
 */
package app.store;

import java.io.Serializable;

public final class ChapterContent
		implements Serializable
{
	/**
	 * The fields mirror the ChapterContent columns, and every value is kept as text, including
	 * order and version, because the table stores them as text.
	 */
	public String productId;
	public String chapterId;
	public String memberAccount;
	public String content;
	public String ver;
	public String media;
	public String title;
	public String right;
	public String ordr;


	public final String getContent()
	{
		return this.content;
	}

	public final String getMedia()
	{
		return this.media;
	}

	public final void setChapterId(String chapterId)
	{
		this.chapterId = chapterId;
	}

	public final void setContent(String content)
	{
		this.content = content;
	}

	public final void setMedia(String media)
	{
		this.media = media;
	}

	public final void setMemberAccount(String memberAccount)
	{
		this.memberAccount = memberAccount;
	}

	public final void setOrdr(String ordr)
	{
		this.ordr = ordr;
	}

	public final void setProductId(String productId)
	{
		this.productId = productId;
	}

	public final void setRight(String right)
	{
		this.right = right;
	}

	public final void setTitle(String title)
	{
		this.title = title;
	}

	public final void setVer(String ver)
	{
		this.ver = ver;
	}
}
