/*
 * Runs the test programs as separate Java processes, using the same Java binary and class path as
 * the tests. The handheld file is passed as the pdasync.handheld system property. Standard error
 * is merged into standard output, and both go to output.txt in the test's new temporary directory.
 * Several runs within one test share that handheld file, so a later run sees what an earlier run
 * wrote; run() waits for each process and returns its output with the exit code appended.
 */
package palm.conduit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the programs as their own processes, as a user would, on a new handheld file.
 */
class ProgramsTest
{
	@TempDir
	Path dir;

	/**
	 * With withHandheld false the property is left unset, so the program falls back to its own
	 * port arguments.
	 */
	private Process start(boolean withHandheld, String... args) throws Exception
	{
		final List<String> command = new ArrayList<>(Arrays.asList(
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", System.getProperty("java.class.path")));
		if (withHandheld)
		{
			command.add("-Dpdasync.handheld=" + dir.resolve("handheld.dat"));
		}
		command.addAll(Arrays.asList(args));
		// Redirecting to a file truncates it at each start, so the output file holds only the
		// latest process's output.
		return new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(output()).start();
	}

	private File output()
	{
		return dir.resolve("output.txt").toFile();
	}

	private String printed() throws Exception
	{
		// ISO-8859-1 maps every byte to one character, so NUL bytes and any other byte come
		// through unchanged, as the 100 NULs checked later need.
		return new String(java.nio.file.Files.readAllBytes(output().toPath()), StandardCharsets.ISO_8859_1);
	}

	/** @return the output of the program, with its exit code on the last line */
	private String run(String... args) throws Exception
	{
		final Process process = start(true, args);
		// waitFor with a timeout returns false if the process is still running after 60 seconds,
		// which fails the test.
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		return printed() + "exit " + process.exitValue();
	}

	@Test
	void programWaitsWhileNoHandheldIsThere() throws Exception
	{
		// No handheld property, and a port path that does not exist.
		final Process process = start(false, "palm.conduit.cdkjTester", "-port",
				dir.resolve("no/such/port").toString());
		try
		{
			// Still running after 1.5 seconds shows that the program keeps waiting for a handheld
			// rather than exiting.
			assertFalse(process.waitFor(1500, TimeUnit.MILLISECONDS));
		}
		finally
		{
			// Waiting after the kill makes sure the process has stopped before its output file is
			// read.
			process.destroyForcibly().waitFor();
		}
		final String out = printed();
		assertTrue(out.startsWith("Error Making Platform Serial Port: "), out);
		assertFalse(out.contains("Connection Established"), out);
	}

	@Test
	void writeUserIdTesterWritesTheUserThatCdkjTesterReads() throws Exception
	{
		final String out = run("palm.conduit.WriteUserIdTester");
		assertEquals("Establishing Connection ...\nConnection Established\nexit 0", out);
		assertTrue(run("palm.conduit.cdkjTester").contains("readUserID - UserName  = sampleuser\n"));
	}

	@Test
	void cdkjTesterReadsBackWhatItsFirstRunWrote() throws Exception
	{
		// The first run, on a new handheld, reads an empty user name and finishes normally.
		final String first = run("palm.conduit.cdkjTester");
		assertTrue(first.contains("readUserID - UserName  = \n"), first);
		assertTrue(first.contains("name:     MailDB\n"), first);
		assertTrue(first.contains("****ReadDBSortInfoBlock() *****1234\n"), first);
		assertTrue(first.contains("CardName is = 'Stand-in RAM card'"), first);
		assertTrue(first.endsWith("PDASync complete.\nexit 0"), first);

		// The second run finds the one memo the first run wrote, with record id 2.
		final String second = run("palm.conduit.cdkjTester");
		final String memo = "If this message shows up in your Memo List then Writing records to the HH is working";
		assertTrue(second.contains("Number of records in the database 'MemoDB' = 1\n"), second);
		assertTrue(second.contains("CONFIRM ABOVE COUNT = 1\n"), second);
		assertTrue(second.contains("Memo record: " + memo + " <record id: 2>"), second);
		assertTrue(second.contains("ReadRecordById - RecordID is = 2 \n"), second);
		assertTrue(second.contains("GET MEMO  - = " + memo + " \n"), second);
		// The preference holds 100 zero bytes, printed as 100 NUL characters.
		assertTrue(second.contains("****ReadAppPreferenceInfo   *****" + "\0".repeat(100) + "\n"), second);
	}

	@Test
	void cDbCreateDBTesterCreatesNewDBOnce() throws Exception
	{
		assertTrue(run("palm.conduit.CDbCreateDBTester").endsWith("Connection Established\nexit 0"));
		assertTrue(run("palm.conduit.CloseDBTester", "NewDB").contains("creator:    0x65787075"));
		// The second create reports that the database already exists, yet the program still exits
		// with code 0.
		assertTrue(run("palm.conduit.CDbCreateDBTester")
				.endsWith("palm.conduit.SyncException: createDB: File Already Exists\nexit 0"));
	}

	@Test
	void closeDBTesterShowsTheBackupDateThatCloseDBExSets() throws Exception
	{
		// With no database name the program prints its usage and exits with code 1.
		assertEquals("Usage: CloseDBTester dbname [ -port <com port> ]\nexit 1", run("palm.conduit.CloseDBTester"));
		assertTrue(run("palm.conduit.CloseDBTester", "NoSuchDB")
				.endsWith("****** Fatal Error:  cannot find database NoSuchDB ******\nexit 1"));

		final String out = run("palm.conduit.CloseDBTester", "MemoDB");
		final int after = out.indexOf("After closeDBEx: dbInfo.baseInfo");
		assertTrue(after > 0, out);
		// MemoDB's backup date is 0 before closeDBEx and something else after it.
		assertTrue(out.substring(0, after).contains("backupDate:  0\n"), out);
		assertFalse(out.substring(after).contains("backupDate:  0\n"), out);
		assertTrue(out.endsWith("HotSync Complete\nexit 0"), out);
	}

	@Test
	void deleteDBTesterDeletesMailDBOnce() throws Exception
	{
		assertTrue(run("palm.conduit.DeleteDBTester").endsWith("Connection Established\nexit 0"));
		// After the deletion, a cdkjTester run no longer lists MailDB.
		assertFalse(run("palm.conduit.cdkjTester").contains("MailDB"));
		assertTrue(run("palm.conduit.DeleteDBTester")
				.endsWith("palm.conduit.SyncException: deleteDB: File Not Found\nexit 0"));
	}
}
