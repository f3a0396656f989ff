/*
 * Builds request URLs for company, job, resume, favourite, message and salary queries, opens each
 * through HttpHelper and hands the stream to ResultParser with a list of field names. Most methods
 * read the "data" element. Requests made on the user's behalf add the session fragment taken from
 * the application at construction. fetchPage and parseList let callers supply their own URL and
 * field names.
 */
package com.quaranor.cache;

import android.content.Context;

import com.quaranor.application.EGApplication;
import com.quaranor.net.HttpHelper;
import com.quaranor.parse.ResultParser;
import com.quaranor.url.ParamJoiner;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 负责和远程服务的交互
 *
 */
public class JobRepository {
	private ResultParser  xmlParser 		= null;
	private HttpHelper 	  responseDecoder 	= null;
	/**
	 * Read once in the constructor and reused unchanged for every request that appends it.
	 */
	private String session = null;
	
	public JobRepository(Context context) {
		xmlParser       = new ResultParser ();
		responseDecoder = new HttpHelper (context);
		// Requires the application context to be an EGApplication; any other type makes this cast
		// throw.
		session			= ((EGApplication)context.getApplicationContext()).mNetworkHelper.getUrlParams();
	}
	
	public ArrayList fetchCompanyDetail (String companyId) {
		String [] keywords = {"companyname", "jianjie", "logopath"};
		String url = "http://www.recruit-site.example/3g/index.php?mode=index&doaction=Company_Detail_xml&CompanyDetail=" +  companyId;
		url = new ParamJoiner (url).build();
		InputStream inputStream = responseDecoder.openStream(url);
		// The keyword array and element name "data" are passed to parseXml, whose result is
		// returned as-is.
		return this.xmlParser.parseXml (inputStream, keywords, "data");
	}
	
	public ArrayList fetchJobDetail (String companyId, String zhid) {
		String [] keywords = {"cname", "jtzw", "updatetime", "region", "zpnum", "edus", "minsalary", "gznum1", "zptxt", "checkflag", "cAddr", "major"};
		// ParamJoiner receives the base URL followed by alternating parameter prefixes and values.
		String url = new ParamJoiner ("http://www.recruit-site.example/3g/index.php?mode=index&doaction=Job_Detail_xml",
								"&CompanyDetail=", companyId, "&zwid=", zhid).build();
		InputStream inputStream = responseDecoder.openStream(url);
		ArrayList result = this.xmlParser.parseXml (inputStream, keywords, "data");
		return result;
	}
	
	/**
	 * 获取某一公司下面的招聘职位列表
	 * @param companyId
	 * @return
	 */
	public ArrayList fetchJobDetailList (String companyId) {
		String [] tags = {"jobdetail_CompanyDetail", "jobdetail_zwid", "jobdetail_jtzw", "jobdetail_region", "jobdetail_update"};
		String url = "http://www.recruit-site.example/3g/index.php?mode=index&doaction=Job_Detail_List_xml&CompanyDetail=" + companyId;
		url = new ParamJoiner (url).build();
		InputStream inputStream = responseDecoder.openStream (url);
		return this.xmlParser.parseXml (inputStream, tags, "data");
	}
	
	/**
	 * 将个人简历发送给招聘企业
	 * @param companyId
	 * @param jobId
	 * @param jobName
	 * @return
	 */
	public ArrayList sendResume (String companyId, String jobId, String jobName) {
		String [] keywords = {"status", "message"};
		String url = null;
		try {
			url = new ParamJoiner ("http://www.recruit-site.example/myNew/main_3g.php?mode=index&doaction=sendResumeWeebox&detail=normal&regsource=android",
								"&CompanyDetail=" , companyId, "&ZhoaPinDetail=", jobId, "&jobname=",
								URLEncoder.encode(jobName,"gbk"), session).build();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		InputStream inputStream = responseDecoder.openStream(url);
		return this.xmlParser.parseXml (inputStream, keywords, "data");
	}
	
	
	public ArrayList favoriteJob (String jobId) {
		String[] keywords = {"status", "status_desc"};
		String url = "http://www.recruit-site.example/myNew/main_3g.php?mode=index&doaction=favoriteZw_3g";
		// Here the session fragment comes after the job id; in fetchMessageDetail it comes before
		// the box id.
		ParamJoiner joiner = new ParamJoiner (url, "&ZhoaPinDetail=", jobId, session);
		url = joiner.build();
		InputStream inputStream = responseDecoder.openStream(url);
		return this.xmlParser.parseXml (inputStream, keywords, "data");
	}

	public ArrayList fetchPage (String [] keywords, String url, int pageIndex) {
		// The caller's URL must already contain a query string, since "&" is appended; for
		// example, pageIndex 3 adds "&page=3".
		url = url + "&page=" + pageIndex;
		InputStream inputStream = responseDecoder.openStream(url);
		return this.xmlParser.parseXml (inputStream, keywords, "data");
	}
	
	public ArrayList fetchMessageDetail (String mId) {
		String [] keywords = {"sendname", "sdate", "mailtext", "reid", "senduid"};
		String url = new ParamJoiner ("http://www.recruit-site.example/myNew/main_3g.php?mode=message&doaction=myboxdetail_xml",
								session, "&boxid=", mId).build();
		InputStream inputStream = responseDecoder.openStream(url);
		return this.xmlParser.parseXml (inputStream, keywords, "data");
	}
	
	/**
	 * Same as fetchPage without paging: the caller supplies the full URL and the field names.
	 */
	public ArrayList parseList (String [] keywords, String url) {
		InputStream inputStream = responseDecoder.openStream(url);
		return this.xmlParser.parseXml (inputStream, keywords, "data");
	}
	
	public ArrayList fetchSalaries (String url) {
		String [] keywords = {"minsalary", "minmidsalary","midsalary", "midmaxsalary", "maxsalary"};
		InputStream inputStream = responseDecoder.openStream(url);
		// Unlike the other fetches, this one reads elements named "salary" rather than "data".
		return this.xmlParser.parseXml (inputStream, keywords, "salary");
	}
	
	
}
