// Paths of the newspaper area: the issue calendar of a paper for a year (dandelion/getPaperDate:
// months, each with the days that have an issue), the pages of one issue
// (dandelion/getPaperList) and the page images, generated as solid PNGs in the page's colour at
// full and thumbnail size. Data: data/paper.json; tokens: lib/accounts.js.
'use strict';
const accounts = require('../lib/accounts');
const png = require('../lib/png');

module.exports = (api) => {
  const data = api.load('paper.json');
  const acc = accounts(api);
  const paperOf = (ctx) => data.papers[ctx.query.paper_type];
  // yyyyMMdd as yyyy-MM-dd, the issues' keys.
  const isoDate = (d) => d.slice(0, 4) + '-' + d.slice(4, 6) + '-' + d.slice(6, 8);

  // The months of the year that have issues, in order, each with its days ("5", "12").
  api.get('/dandelion/getPaperDate', (ctx) => {
    if (!acc.session(ctx.query.token)) return { code: 10001, error: 'token invalid' };
    const paper = paperOf(ctx);
    if (!paper) return { code: 40402, error: '没有这份报纸' };
    const months = new Map();
    for (const date of Object.keys(paper.issues).sort()) {
      const [y, m, d] = date.split('-');
      if (y !== String(ctx.query.paper_year)) continue;
      const month = String(Number(m));
      if (!months.has(month)) months.set(month, []);
      months.get(month).push(String(Number(d)));
    }
    return { code: 0, data: [...months].map(([month, days]) => ({ month, data: days })) };
  });

  // The pages of the issue of paper_date (yyyyMMdd); none when there is no issue that day.
  api.get('/dandelion/getPaperList', (ctx) => {
    if (!acc.session(ctx.query.token)) return { code: 10001, error: 'token invalid' };
    const paper = paperOf(ctx);
    if (!paper) return { code: 40402, error: '没有这份报纸' };
    const d = String(ctx.query.paper_date || '');
    const date = isoDate(d);
    const pages = paper.issues[date] || [];
    const img = api.base(ctx) + '/paper/img/' + ctx.query.paper_type + '/' + d + '/';
    return {
      code: 0,
      data: pages.map((title, i) => ({
        paper_id: ctx.query.paper_type + d + '-' + (i + 1), publish_date: date,
        thumb_url: img + (i + 1) + '-thumb.png', url: img + (i + 1) + '.png',
      })),
    };
  });

  api.get(/^\/paper\/img\/(\w+)\/(\d{8})\/(\d+)(-thumb)?\.png$/, (ctx) => {
    const [type, d, n, thumb] = ctx.args;
    const paper = data.papers[type];
    const pages = paper && paper.issues[isoDate(d)];
    if (!pages || n < 1 || n > pages.length) return { code: 404, error: 'no such page' };
    const p = data.page;
    const image = thumb ? png(p.thumbWidth, p.thumbHeight, data.colors[(n - 1) % data.colors.length])
      : png(p.width, p.height, data.colors[(n - 1) % data.colors.length]);
    ctx.send(200, image, 'image/png');
    return undefined;
  });
};
