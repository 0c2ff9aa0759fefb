package br.edu.welvorix.lased.daf.jobs;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.batch.core.Job;
import org.springframework.batch.core.JobParametersBuilder;
import org.springframework.batch.core.explore.JobExplorer;
import org.springframework.batch.core.launch.JobLauncher;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.quartz.QuartzJobBean;

/**
 * Job do Quartz disparado pelo trigger de {@link QuartzConfiguration}: lança o job do Spring Batch
 * de {@link Jobs} com novos parâmetros a cada disparo. Um disparo não começa antes de o anterior
 * terminar, para que dois não processem os mesmos documentos.
 */
@DisallowConcurrentExecution
public class BatchScheduleJob extends QuartzJobBean {

    @Autowired
    private JobLauncher jobLauncher;

    @Autowired
    private JobExplorer jobExplorer;

    @Autowired
    private Job job;

    @Override
    protected void executeInternal(JobExecutionContext context) throws JobExecutionException {
        try {
            jobLauncher.run(job, new JobParametersBuilder(jobExplorer).getNextJobParameters(job).toJobParameters());
        } catch (Exception e) {
            throw new JobExecutionException(e);
        }
    }
}
